/*
 * These Robolectric tests check that DatabaseHelper creates its database file when it is first
 * queried, and that it returns topics and per-tag phrases. They also check that TopicAdapter and
 * PhraseAdapter render rows from those lists, and that the first phrase's audio path opens as an
 * asset. Each test builds its own DatabaseHelper on the shared application context.
 */
package com.bridedor.EnglishViaY;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.view.View;
import android.widget.TextView;

import com.bridedor.EnglishViaY.ads.DatabaseHelper;
import com.bridedor.EnglishViaY.model.Topic;
import com.bridedor.EnglishViaY.model.Topic2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

/** Audio learning behind its package check: the bundled database and the two lists. */
@RunWith(RobolectricTestRunner.class)
public class AudioLearningTest {
    /**
     * The application Robolectric creates for the test run; both helpers and adapters are built on
     * it.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void theBundledDatabaseIsCopiedOnFirstUseAndGivesTopicsInIdOrder() {
        // Checking for the file both before and after getAllTopics shows that this first query is
        // what creates it.
        assertFalse(context.getDatabasePath("database_v11.sqlite").exists());
        ArrayList<Topic> topics = new DatabaseHelper(context).getAllTopics();
        assertTrue(context.getDatabasePath("database_v11.sqlite").exists());
        // Three topics, with "Greetings" first and the third tagged "travel", pins down the order
        // in which the helper returns them.
        assertEquals(3, topics.size());
        assertEquals("Greetings", topics.get(0).getTitle());
        assertEquals("travel", topics.get(2).getTag());

        // With a null convertView and parent, getView inflates a fresh row; position 1 is the
        // middle topic, so its title and Vietnamese subtitle are checked.
        View row = new TopicAdapter(context, topics).getView(1, null, null);
        assertEquals("Food", ((TextView) row.findViewById(R.id.title)).getText().toString());
        assertEquals("Đồ ăn", ((TextView) row.findViewById(R.id.subtitle)).getText().toString());
    }

    @Test
    public void aTopicsPhrasesAreDecodedNumberedAndPlayable() throws Exception {
        DatabaseHelper helper = new DatabaseHelper(context);
        ArrayList<Topic2> phrases = helper.getPhrasesByTag("greetings");
        assertEquals(3, phrases.size());
        assertEquals("Hello", phrases.get(0).getEnglish());
        assertEquals("Xin chào", phrases.get(0).getVietnamese());
        // Positions are numbered from 1, so the third phrase carries 3.
        assertEquals(1, phrases.get(0).getPosition());
        assertEquals(3, phrases.get(2).getPosition());
        // A tag with no rows gives an empty list rather than null or an exception.
        assertTrue(helper.getPhrasesByTag("unknown").isEmpty());

        View row = new PhraseAdapter(context, phrases).getView(1, null, null);
        // The title joins the position and the English text with ". ", so index 1 shows as "2. How
        // are you?".
        assertEquals("2. How are you?", ((TextView) row.findViewById(R.id.title)).getText().toString());
        assertEquals("Bạn khỏe không?", ((TextView) row.findViewById(R.id.subtitle)).getText().toString());

        // The try-with-resources closes the descriptor even when the length assertion fails.
        try (AssetFileDescriptor audio = context.getAssets().openFd(phrases.get(0).getAudioPath())) {
            assertTrue(audio.getLength() > 44);
        }
    }
}
