/*
 * Robolectric tests of the home screen and the config it loads. Starting the screen fetches the
 * online config from the content server, which runs for the whole class. The section buttons start
 * their screens. Without a network, the video and more-apps buttons show a dialog instead. Back
 * asks before exiting. `OnlineConfig` falls back to its backup host. All of this shares the static
 * `OnlineConfig` fields, which the base class resets before each test.
 */
package com.bridedor.EnglishViaY;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.bridedor.EnglishViaY.ads.OnlineConfig;

import contentserver.ContentServer;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest extends ServedTest {

    private HomeActivity start() {
        // setup() runs the screen through create, start and resume, so its config load and click
        // listeners are in place before any test acts.
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        return controller.get();
    }

    @Test
    public void homeStartsAndLoadsTheServedConfig() throws Exception {
        start();
        // The config loads off the main thread, so this idles the looper until the loaded flag
        // turns true rather than asserting at once.
        TestHost.waitFor(() -> OnlineConfig.onlineConfigLoaded);
        // 5 and this catalog path come from the served file. They differ from the reset defaults
        // (15 and the config.example path), so the check proves the served values replaced them.
        assertEquals(5, OnlineConfig.interstitialFrameShow);
        assertEquals("https://content.example/books/catalog.json", OnlineConfig.catalogJsonPath);
    }

    @Test
    public void eachSectionStartsItsScreenWithItsTitle() throws Exception {
        HomeActivity home = start();
        // The three arrays are read by the same index, so button, screen and title must stay in
        // the same order.
        int[] buttons = {R.id.mm_AudioLearning, R.id.mm_AudioConversation, R.id.mm_VideoLearning, R.id.mm_EnglishTest, R.id.mm_MoreApp};
        Class<?>[] screens = {AudioLeaningActivity.class, AudioBookCategoryActivity.class, Video_learning_activity_v2.class,
                EnglishTestActivity.class, MoreAppActivity.class};
        int[] titles = {R.string.mm_AudioLearning, R.string.mm_AudioConversation, R.string.mm_VideoLearning,
                R.string.mm_EnglishTest, R.string.mm_MoreApp};
        for (int i = 0; i < buttons.length; i++) {
            home.findViewById(buttons[i]).performClick();
            // getNextStartedActivity removes the intent it returns, so each click's intent is read
            // once and does not leak into the next round.
            Intent started = shadowOf(home).getNextStartedActivity();
            assertEquals(screens[i].getName(), started.getComponent().getClassName());
            assertEquals(home.getString(titles[i]), started.getStringExtra("KEY_ACTIVITY_TITLE"));
        }
        // The purchase button is checked for its target screen only, with no title extra.
        home.findViewById(R.id.purchaseButton).performClick();
        assertEquals(PurchaseItemsActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void videoAndMoreAppsWithoutNetworkShowTheDialogAndStartNothing() throws Exception {
        HomeActivity home = start();
        // Marks every network the device reports as disconnected, so the screen's connectivity
        // check fails.
        TestHost.goOffline(home);
        home.findViewById(R.id.mm_VideoLearning).performClick();
        // Null means the click queued no activity at all.
        assertNull(shadowOf(home).getNextStartedActivity());
        assertDialogTitle(home.getString(R.string.Alert_connecttion_message_to_watch_video));
        home.findViewById(R.id.mm_MoreApp).performClick();
        assertNull(shadowOf(home).getNextStartedActivity());
        assertDialogTitle(home.getString(R.string.Alert_connecttion_message_to_watch_moreApp));
    }

    @Test
    public void backShowsTheExitDialogWhoseYesFinishesAndResetsTheConfig() throws Exception {
        HomeActivity home = start();
        TestHost.waitFor(() -> OnlineConfig.onlineConfigLoaded);
        // Back does not finish by itself; the screen stays open until the dialog is answered.
        home.onBackPressed();
        assertFalse(home.isFinishing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.txtYes).performClick();
        assertTrue(home.isFinishing());
        // Answering yes also clears the loaded flag and sets the interstitial counter to -1, so
        // the next start loads afresh.
        assertFalse(OnlineConfig.onlineConfigLoaded);
        assertEquals(-1, OnlineConfig.interstitialFrameCounter);
    }

    /**
     * Reads the title view of the most recently shown dialog, which must still be showing.
     */
    private static void assertDialogTitle(String expected) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(expected, ((TextView) dialog.findViewById(R.id.txtTitle)).getText().toString());
    }

    @Test
    public void onlineConfigUsesTheBackupWhenTheFirstFailsAndKeepsDefaultsWhenBothFail() throws Exception {
        // The class-wide server is stopped so it can be restarted on a temporary root that holds
        // only the backup.example folder, making the first host fail and the backup answer.
        ContentServer.stop();
        Path root = Files.createTempDirectory("content");
        Path backup = root.resolve("backup.example");
        Files.createDirectories(backup);
        // This path is relative, so it resolves against the directory the tests run in.
        Files.copy(Paths.get("stubs/content/backup.example/OnlineConfig.xml"), backup.resolve("OnlineConfig.xml"));
        ContentServer.start(root);
        try {
            OnlineConfig.loadOnlineConfig();
            assertTrue(OnlineConfig.onlineConfigLoaded);
            // 7 comes from the backup file, against the default 15 that reset leaves.
            assertEquals(7, OnlineConfig.interstitialFrameShow);
        } finally {
            // Stopping in finally leaves no server running even if an assertion fails.
            ContentServer.stop();
        }

        // The first half changed the static fields, so reset restores 15 and the default path.
        // With no server running, both hosts then fail and those defaults must stay untouched.
        TestHost.reset();
        OnlineConfig.loadOnlineConfig();
        assertFalse(OnlineConfig.onlineConfigLoaded);
        assertEquals(15, OnlineConfig.interstitialFrameShow);
        assertEquals("https://config.example/AudioConversation/catelogJson.txt", OnlineConfig.catalogJsonPath);
        // Restarts the default server for the remaining tests and for the class teardown that
        // stops it.
        ContentServer.start();
    }

    @Test
    public void moreAppsLoadsTheStorePageUnderItsTitle() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MoreAppActivity.class);
        intent.putExtra("KEY_ACTIVITY_TITLE", "More apps");
        MoreAppActivity activity = Robolectric.buildActivity(MoreAppActivity.class, intent).setup().get();
        assertEquals("More apps", activity.getSupportActionBar().getTitle());
        // The store page is the first child of the content view, so the screen is expected to set
        // a bare WebView as its layout.
        WebView webView = (WebView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        assertTrue(shadowOf(webView).getLastLoadedUrl().contains("com.bridedor"));
    }
}
