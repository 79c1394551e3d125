/*
 * Drives the audio-book screens with Robolectric against the content at the content.example and
 * mirror.example URLs. It covers the category and book lists, their caches in AppPreferences, the
 * bookmarked list, downloading and deleting a book's files, and ContentParser's parsing rules.
 * Screens load in background work, so the tests poll with TestHost.waitFor until adapters or
 * dialogs appear. The helpers open a book list with its intent extras, reach the second card's
 * offline icon and wait for a titled dialog.
 */
package com.bridedor.EnglishViaY;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bridedor.EnglishViaY.ads.AudioFiles;
import com.bridedor.EnglishViaY.ads.ContentParser;
import com.bridedor.EnglishViaY.ads.OnlineConfig;
import com.bridedor.EnglishViaY.ads.Utils;
import com.bridedor.EnglishViaY.model.AppPreferences;
import com.bridedor.EnglishViaY.model.Course;
import com.bridedor.EnglishViaY.model.Lesson;
import com.bridedor.EnglishViaY.model.Question;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class AudioConversationTest extends ServedTest {
    /**
     * Book list of the "Daily life" category; it parses to two books, the first with a
     * three-question quiz and the second with no thumbnail.
     */
    private static final String DAILY_LIFE = "https://content.example/books/daily_life.json";

    @Before
    public void setUp() throws Exception {
        // The primary and backup catalog URLs are static OnlineConfig fields, set before each test
        // so that category loading reads a known pair.
        OnlineConfig.catalogJsonPath = "https://content.example/books/catalog.json";
        OnlineConfig.catalogJsonPathBackup = "https://mirror.example/books/catalog.json";
    }

    @Test
    public void categoriesLoadFilteredAreCachedAndComeFromTheCacheOffline() throws Exception {
        AudioBookCategoryActivity online = Robolectric.buildActivity(AudioBookCategoryActivity.class).setup().get();
        GridView grid = online.findViewById(R.id.catalogyGridview);
        // The adapter is set only once loading finishes, so its presence marks the end of the
        // load.
        TestHost.waitFor(() -> grid.getAdapter() != null);
        assertEquals(2, grid.getAdapter().getCount());
        assertEquals("Travel", ((Question) grid.getAdapter().getItem(1)).getTitle());
        // The second category has the "empty" thumbnail, so CategoryAdapter hides its image.
        assertEquals(View.GONE, grid.getAdapter().getView(1, null, grid).findViewById(R.id.list_image).getVisibility());
        // The loaded categories are also cached as a string under LOADED_CATEGORY.
        assertTrue(AppPreferences.getInstance().get("LOADED_CATEGORY", String.class).contains("Daily life"));

        // The second activity is created after goOffline, and the test expects the same two
        // categories, this time from the cache.
        TestHost.goOffline(online);
        AudioBookCategoryActivity offline = Robolectric.buildActivity(AudioBookCategoryActivity.class).setup().get();
        GridView cached = offline.findViewById(R.id.catalogyGridview);
        TestHost.waitFor(() -> cached.getAdapter() != null);
        assertEquals(2, cached.getAdapter().getCount());
    }

    @Test
    public void aCategorysBooksLoadFilteredAreCachedAndACardOpensThePlayer() throws Exception {
        // The category title is also the AppPreferences key that the books are cached under, as
        // the next assertions check.
        AudioBookListActivity activity = startList("Daily life", DAILY_LIFE);
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // Waits for both the adapter and at least one laid-out card, since the click below needs a
        // child view.
        TestHost.waitFor(() -> list.getAdapter() != null && list.getChildCount() > 0);
        assertEquals(2, list.getAdapter().getItemCount());
        assertTrue(AppPreferences.getInstance().get("Daily life", String.class).contains("At the cafe"));

        // The card click calls the activity's ClickListener and then starts the player with the
        // book as a Serializable extra.
        list.getChildAt(0).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(PlayAudioBookActivity2.class.getName(), started.getComponent().getClassName());
        assertEquals("At the cafe", ((Course) started.getSerializableExtra("sampleObject")).getTitle());
    }

    @Test
    public void theFavouritesMenuShowsBookmarkedBooksOrTheEmptyText() throws Exception {
        AudioBookCategoryActivity categories = Robolectric.buildActivity(AudioBookCategoryActivity.class).setup().get();
        // The favourites menu item starts the book list with "Bookmarked" in place of a catalog
        // link.
        shadowOf(categories).clickMenuItem(R.id.favouristButton);
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("Bookmarked", started.getStringExtra("catalogjsonlink"));

        AudioBookListActivity empty = Robolectric.buildActivity(AudioBookListActivity.class, started).setup().get();
        // Nothing is stored under BOOKMARKED_NAME yet, so the list shows the empty text.
        assertEquals(View.VISIBLE, empty.findViewById(R.id.txtContentEmpty).getVisibility());

        ArrayList<Course> books = ContentParser.parseBookList(DAILY_LIFE, DAILY_LIFE);
        // Bookmarks are stored as the Gson JSON of a Course list, here both Daily life books.
        AppPreferences.getInstance().put("BOOKMARKED_NAME", new Gson().toJson(books));
        ActivityController<AudioBookListActivity> bookmarked = Robolectric.buildActivity(AudioBookListActivity.class, started).setup();
        RecyclerView list = bookmarked.get().findViewById(R.id.recyclerView);
        assertEquals(View.GONE, bookmarked.get().findViewById(R.id.txtContentEmpty).getVisibility());
        assertEquals(2, list.getAdapter().getItemCount());

        // A bookmark taken off in the player: on return the cards are those stored.
        AppPreferences.getInstance().put("BOOKMARKED_NAME", new Gson().toJson(books.subList(1, 2)));
        // Pausing and then resuming makes the activity read BOOKMARKED_NAME again, which now holds
        // only the second book.
        bookmarked.pause().resume();
        assertEquals(1, list.getAdapter().getItemCount());
    }

    @Test
    public void downloadNeedsThePurchaseThenSavesTheBookAndDeleteRemovesIt() throws Exception {
        AudioBookListActivity activity = startList("Daily life", DAILY_LIFE);
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        TestHost.waitFor(() -> list.getAdapter() != null && list.getChildCount() > 0);
        // Parsed again only to get the Course whose files AudioFiles checks; the first book has
        // practice, so all its files are needed.
        Course book = ContentParser.parseBookList(DAILY_LIFE, DAILY_LIFE).get(0);
        View offlineIcon = list.getChildAt(0).findViewById(R.id.imgDownload);

        // Without the iap_download_audio purchase, the click still ends on a dialog with the
        // download_finish title, but no files are saved.
        offlineIcon.performClick();
        waitForDialog(activity.getString(R.string.download_finish));
        assertFalse(AudioFiles.allFilesPresent(activity, book));

        // With the purchase stored, the same click downloads every file of the practice book.
        AppPreferences.getInstance().put("iap_download_audio", true);
        offlineIcon.performClick();
        waitForDialog(activity.getString(R.string.download_finish));
        assertTrue(AudioFiles.allFilesPresent(activity, book));

        // Now that the book is downloaded, the icon opens the delete confirmation; pressing its
        // positive button and idling the main looper removes the files.
        offlineIcon.performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(AudioFiles.allFilesPresent(activity, book));
    }

    @Test
    public void aBookWithoutPracticeIsDownloadedByItsAudioAloneAndCanBeDeleted() throws Exception {
        AppPreferences.getInstance().put("iap_download_audio", true);
        // The second book has no practice, so only its main audio file decides whether it counts
        // as downloaded.
        Course book = ContentParser.parseBookList(DAILY_LIFE, DAILY_LIFE).get(1);
        ImageView offlineIcon = secondCardsOfflineIcon(startList("Daily life", DAILY_LIFE));
        offlineIcon.performClick();
        waitForDialog(RuntimeEnvironment.getApplication().getString(R.string.download_finish));
        assertTrue(Utils.internalFileExists(offlineIcon.getContext(), book.getCatalog(), book.getAudioFileName()));

        // A new activity binds the card afresh, and its icon shows the delete drawable because the
        // audio file now exists.
        ImageView reopened = secondCardsOfflineIcon(startList("Daily life", DAILY_LIFE));
        assertEquals(R.drawable.ic_baseline_delete_48, shadowOf(reopened.getDrawable()).getCreatedFromResId());
        reopened.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(Utils.internalFileExists(reopened.getContext(), book.getCatalog(), book.getAudioFileName()));
    }

    @Test
    public void aDownloadThatFailsShowsTheConnectionErrorAndKeepsTheDownloadIcon() throws Exception {
        AppPreferences.getInstance().put("iap_download_audio", true);
        AudioBookListActivity activity = startList("Daily life", DAILY_LIFE);
        Course book = ContentParser.parseBookList(DAILY_LIFE, DAILY_LIFE).get(1);
        // Pointing the media URL at a file that the server does not have makes the download fail.
        book.setMediaUrl("https://content.example/audio/missing.wav");
        // A fresh ImageView with no drawable; it still has none afterwards, showing that a failed
        // download does not switch the icon.
        ImageView offlineIcon = new ImageView(activity);
        new AudioFiles.DownloadTask(activity, offlineIcon, book).execute();
        waitForDialog(activity.getString(R.string.Alert_error_connecttion_message));
        assertNull(offlineIcon.getDrawable());
        assertFalse(Utils.internalFileExists(activity, book.getCatalog(), book.getAudioFileName()));
    }

    private static ImageView secondCardsOfflineIcon(AudioBookListActivity activity) throws Exception {
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // Needs two laid-out cards, so it waits for more than one child before reading the second.
        TestHost.waitFor(() -> list.getAdapter() != null && list.getChildCount() > 1);
        return list.getChildAt(1).findViewById(R.id.imgDownload);
    }

    @Test
    public void contentParserRules() {
        // The primary URL does not resolve, so the two categories come from the backup URL.
        ArrayList<Question> categories = ContentParser.parseCategoryList("https://content.example/missing.json",
                "https://mirror.example/books/catalog.json");
        assertEquals(2, categories.size());
        assertEquals("empty", categories.get(1).getThumbnailUrl());

        ArrayList<Course> books = ContentParser.parseBookList(DAILY_LIFE, DAILY_LIFE);
        assertEquals(2, books.size());
        assertEquals("empty", books.get(1).getThumbnailUrl());
        ArrayList<Lesson> quiz = books.get(0).getQuestions();
        assertEquals(3, quiz.size());
        assertEquals("What does Anna order?", quiz.get(1).getQuestion());
        assertEquals(Arrays.asList("Tea", "A sandwich", "A coffee", "Nothing"), quiz.get(1).getAnswers());
        // Index 2 among the answers is "A coffee", the marked one; the third question's correct
        // answer is at index 1.
        assertEquals(2, quiz.get(1).getCorrectAnswer());
        assertEquals(1, quiz.get(2).getCorrectAnswer());
        // The partner A file name is the book title with "a.mp3" appended: "At the cafe" becomes
        // "At the cafea.mp3".
        assertEquals("At the cafea.mp3", books.get(0).getPartnerAAudioFileName());

        // An HTML page as the primary source, with a backup that does not resolve, yields null
        // rather than an empty list.
        assertNull(ContentParser.parseBookList("https://content.example/pages/at_the_cafe.html",
                "https://content.example/missing.json"));
        // A book-list JSON is not a product list, so parseIapList returns null.
        assertNull(ContentParser.parseIapList(DAILY_LIFE, DAILY_LIFE));

        // parseBookJson reads an HTML conversation page and fills in the main audio URL and both
        // partners' names, thumbnails and audio URLs.
        Course page = ContentParser.parseBookJson("https://content.example/pages/at_the_cafe.html");
        assertEquals("https://content.example/audio/at_the_cafe.wav", page.getMediaUrl());
        assertEquals("Anna", page.getPartnerAName());
        assertEquals("https://content.example/img/anna.png", page.getPartnerAThumbUrl());
        assertEquals("https://content.example/audio/at_the_cafe_a.wav", page.getPartnerAMediaUrl());
        assertEquals("Ben", page.getPartnerBName());
        assertEquals("https://content.example/img/ben.png", page.getPartnerBThumbUrl());
        assertEquals("https://content.example/audio/at_the_cafe_b.wav", page.getPartnerBMediaUrl());
        // Markup without a conversation gives null.
        assertNull(ContentParser.parseWebToAudioBook("<html><body>No conversation here</body></html>"));
    }

    private static AudioBookListActivity startList(String title, String link) {
        // KEY_ACTIVITY_TITLE and catalogjsonlink are the two extras that AudioBookListActivity
        // reads for its title and its source.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AudioBookListActivity.class);
        intent.putExtra("KEY_ACTIVITY_TITLE", title);
        intent.putExtra("catalogjsonlink", link);
        return Robolectric.buildActivity(AudioBookListActivity.class, intent).setup().get();
    }

    /**
     * Polls until the newest dialog is showing with its txtTitle equal to the given title, then
     * dismisses it. Dismissing matters when the same title comes twice, as in the download test:
     * the old dialog is no longer showing, so the next wait passes only on the new one.
     */
    private static void waitForDialog(String title) throws Exception {
        TestHost.waitFor(() -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            TextView text = dialog == null ? null : dialog.findViewById(R.id.txtTitle);
            return text != null && dialog.isShowing() && title.contentEquals(text.getText());
        });
        ShadowDialog.getLatestDialog().dismiss();
    }
}
