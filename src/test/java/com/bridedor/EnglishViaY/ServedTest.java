package com.bridedor.EnglishViaY;

import contentserver.ContentServer;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;

/** Base of the tests that fetch from the content server stand-in: it serves for the whole class, and each test starts on a fresh host. */
abstract class ServedTest {

    @BeforeClass
    public static void startServer() throws Exception {
        ContentServer.start();
    }

    @AfterClass
    public static void stopServer() {
        ContentServer.stop();
    }

    /**
     * Runs before every test, so state kept in statics by an earlier test does not leak in.
     */
    @Before
    public void resetHost() throws Exception {
        TestHost.reset();
    }
}
