/*
 * These tests open PlayAudioBookActivity2 with a Course parsed from a book list, then drive its
 * Listen, Quiz, Practice and Record fragments through clicks. They check the results in
 * preferences, toasts, dialogs and labels. start waits until the pager has an adapter or a dialog
 * has appeared, then runs queued main-thread work. Timing comes from advancing the paused main
 * looper with idleFor. Audio sources are registered with ShadowMediaPlayer before the screen that
 * plays them opens, and the recording tests grant RECORD_AUDIO before opening the book. Two tests
 * follow saved takes into SavedRecordActivity, where they are played, paused while buffering, and
 * deleted.
 */
package com.bridedor.EnglishViaY;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.media.MediaRecorder;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.bridedor.EnglishViaY.ads.ContentParser;
import com.bridedor.EnglishViaY.fragment.ListenFragment;
import com.bridedor.EnglishViaY.fragment.PracticeFragment;
import com.bridedor.EnglishViaY.fragment.QuizFragment;
import com.bridedor.EnglishViaY.fragment.RecordFragment;
import com.bridedor.EnglishViaY.model.AppPreferences;
import com.bridedor.EnglishViaY.model.Course;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.JsonArray;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;

/** The book player's four tabs and the saved recordings screen. */
@RunWith(RobolectricTestRunner.class)
public class BookPlayerTest extends ServedTest {
    /**
     * The book list is parsed from this URL; in the tests below, index 0 is a book with practice
     * parts and index 1 is a book without them.
     */
    private static final String DAILY_LIFE = "https://content.example/books/daily_life.json";
    /**
     * Prefix joined with a file name to form the data source that each playback test registers.
     */
    private static final String AUDIO = "https://content.example/audio/";

    /**
     * The second MediaInfo argument is the preparation delay, so zero means the shadow player
     * prepares without waiting; the duration drives the total-time labels, for example 10000 shows
     * as "0:10".
     */
    private static void mediaInfo(String source, int durationMillis) {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(source), new ShadowMediaPlayer.MediaInfo(durationMillis, 0));
    }

    /**
     * Advances the main looper's clock by the given time and runs every task that falls due, such
     * as progress updates and the end of a partner track.
     */
    private static void idleFor(int millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Use this when only the activity is needed; start keeps the controller so a test can recreate
     * or pause the screen.
     */
    private static PlayAudioBookActivity2 open(Course book) throws Exception {
        return start(book).get();
    }

    private static ActivityController<PlayAudioBookActivity2> start(Course book) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlayAudioBookActivity2.class);
        intent.putExtra("sampleObject", book);
        // setup drives the activity through create, start, resume and visible before the pager is
        // looked up.
        ActivityController<PlayAudioBookActivity2> controller = Robolectric.buildActivity(PlayAudioBookActivity2.class, intent).setup();
        ViewPager pager = controller.get().findViewById(R.id.view_pager);
        // The book loads asynchronously, so the test waits until either the pager has an adapter
        // (success) or a dialog is showing (failure); the extra 100 ms lets fragment work queued
        // after loading run.
        TestHost.waitFor(() -> pager.getAdapter() != null || ShadowDialog.getLatestDialog() != null);
        idleFor(100);
        return controller;
    }

    /** A microphone that another app holds: the recorder can't prepare. */
    @Implements(MediaRecorder.class)
    public static class BusyMicrophone extends ShadowMediaRecorder {
        /**
         * Throwing from prepare reproduces the failure that the record button must recover from;
         * only the test whose Config names this shadow uses it.
         */
        @Implementation
        @Override
        protected void prepare() {
            throw new IllegalStateException("microphone busy");
        }
    }

    private static Course book(int index) {
        // The same URL is passed as both arguments, and the Course at the given index is returned
        // so a test can change it before opening it.
        return ContentParser.parseBookList(DAILY_LIFE, DAILY_LIFE).get(index);
    }

    @SuppressWarnings("unchecked")
    private static <T extends Fragment> T fragment(PlayAudioBookActivity2 activity, Class<T> type) {
        // Returns the first fragment of the requested type from the activity's support fragment
        // manager; if none is found, the AssertionError names the missing type.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return (T) fragment;
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    private static String text(View root, int id) {
        // The cast fails with ClassCastException if the id belongs to a view that is not a
        // TextView.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void aPracticeBookOpensWithFourTabsAndThePagesPartners() throws Exception {
        PlayAudioBookActivity2 activity = open(book(0));
        TabLayout tabs = activity.findViewById(R.id.tabs);
        // A book with practice parts gets all four tabs, with the tab strip shown.
        assertEquals(4, tabs.getTabCount());
        assertEquals(View.VISIBLE, tabs.getVisibility());
        View practice = fragment(activity, PracticeFragment.class).getView();
        assertEquals("Anna", text(practice, R.id.txtNamePartnerA));
        assertEquals("Ben", text(practice, R.id.txtNamePartnerB));
    }

    @Test
    public void theTabsShowTheirBookAgainWhenTheSystemRecreatesTheScreen() throws Exception {
        ActivityController<PlayAudioBookActivity2> controller = start(book(0));
        // recreate destroys the activity and builds a new one, as on a configuration change; each
        // restored fragment must still show the book's title or the partner names.
        controller.recreate();
        PlayAudioBookActivity2 activity = controller.get();
        assertEquals("At the cafe", text(fragment(activity, ListenFragment.class).getView(), R.id.txtTitle));
        assertEquals("At the cafe", text(fragment(activity, QuizFragment.class).getView(), R.id.txtTitle));
        assertEquals("Anna", text(fragment(activity, PracticeFragment.class).getView(), R.id.txtNamePartnerA));
        assertEquals("Anna", text(fragment(activity, RecordFragment.class).getView(), R.id.txtNamePartnerA));
        // The tabs pause and resume the restored fragments, which have their views.
        TabLayout tabs = activity.findViewById(R.id.tabs);
        // Switching through every tab and back to the first runs the pause and resume paths on
        // restored fragments; the test fails if any of them throws.
        tabs.getTabAt(1).select();
        tabs.getTabAt(2).select();
        tabs.getTabAt(3).select();
        tabs.getTabAt(0).select();
    }

    @Test
    public void aBookWithoutPracticeHasTheListenTabAlone() throws Exception {
        PlayAudioBookActivity2 activity = open(book(1));
        ViewPager pager = activity.findViewById(R.id.view_pager);
        // A single page in the adapter, together with the tab strip set to GONE, is how a book
        // without practice shows.
        assertEquals(1, pager.getAdapter().getCount());
        assertEquals(View.GONE, activity.findViewById(R.id.tabs).getVisibility());
    }

    @Test
    public void aBookPageThatFailsToLoadShowsTheConnectionDialog() throws Exception {
        Course book = book(0);
        // The page at this URL fails to load, so start returns once the error dialog appears
        // rather than after the pager is filled.
        book.setBookSourceUrl("https://content.example/pages/missing.html");
        PlayAudioBookActivity2 activity = open(book);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog's title is read from its decor view because the dialog's content is a custom
        // layout.
        assertEquals(activity.getString(R.string.Alert_error_connecttion_message), text(dialog.getWindow().getDecorView(), R.id.txtTitle));
    }

    @Test
    public void listenPlaysSeeksBookmarksAndSavesItsSettings() throws Exception {
        mediaInfo(AUDIO + "at_the_cafe.wav", 10000);
        PlayAudioBookActivity2 activity = open(book(0));
        ListenFragment listen = fragment(activity, ListenFragment.class);
        View root = listen.getView();

        root.findViewById(R.id.imbPlay).performClick();
        // 300 ms lets the shadow player prepare and the duration label update.
        idleFor(300);
        assertEquals("0:10", text(root, R.id.songTotalDurationLabel));
        SeekBar seekBar = root.findViewById(R.id.songProgressBar);
        assertTrue(seekBar.isEnabled());
        // setProgress alone does not call the seek listener, so onStopTrackingTouch is called
        // directly, as when a drag is released; reaching "0:05" on the 10-second track means 50 is
        // halfway along the bar.
        seekBar.setProgress(50);
        listen.onStopTrackingTouch(seekBar);
        idleFor(150);
        // startsWith allows for playback having moved on during the 150 ms idle.
        assertTrue(text(root, R.id.songCurrentDurationLabel).startsWith("0:05"));

        // The bookmark toggles: the first click adds the title to the stored bookmark string and
        // the second click removes it again.
        root.findViewById(R.id.imgBookmark).performClick();
        assertTrue(AppPreferences.getInstance().get("BOOKMARKED_NAME", String.class).contains("At the cafe"));
        root.findViewById(R.id.imgBookmark).performClick();
        assertFalse(AppPreferences.getInstance().get("BOOKMARKED_NAME", String.class).contains("At the cafe"));

        // Settings changes are checked only after btn_dialog is clicked; one speed-up step is
        // expected to give 1.25, the switch turns repeat on, and one zoom-in is expected to give
        // 18.
        root.findViewById(R.id.imgSettup).performClick();
        Dialog settings = ShadowDialog.getLatestDialog();
        settings.findViewById(R.id.imgSpeedUp).performClick();
        settings.findViewById(R.id.switchBt).performClick();
        settings.findViewById(R.id.imgZoomin).performClick();
        settings.findViewById(R.id.btn_dialog).performClick();
        assertEquals(1.25f, AppPreferences.getInstance().get("SPEED_NAME", Float.class), 0.001f);
        assertTrue(AppPreferences.getInstance().get("REPEAT_MODE_NAME", Boolean.class));
        assertEquals(18, (int) AppPreferences.getInstance().get("TEXT_SIZE_NAME", Integer.class));
    }

    @Test
    public void quizRefusesAnEmptyCheckMarksRightAndWrongAndWraps() throws Exception {
        PlayAudioBookActivity2 activity = open(book(0));
        View root = fragment(activity, QuizFragment.class).getView();
        View check = root.findViewById(R.id.txtCheck);

        // Checking with no answer chosen only shows a toast; nothing is marked.
        check.performClick();
        assertEquals(activity.getString(R.string.ChooseAnswerMessage), ShadowToast.getTextOfLatestToast());

        // On the first question, answer 1 is wrong and answer 0 is right, so checking colours
        // answer 0 green and answer 1 red and disables the remaining choices.
        root.findViewById(R.id.answer1).performClick();
        check.performClick();
        int green = activity.getResources().getColor(R.color.color_green);
        int red = activity.getResources().getColor(R.color.color_red);
        assertEquals(green, ((RadioButton) root.findViewById(R.id.answer0)).getCurrentTextColor());
        assertEquals(red, ((RadioButton) root.findViewById(R.id.answer1)).getCurrentTextColor());
        assertFalse(root.findViewById(R.id.answer2).isEnabled());

        // In each round, the first click of the check button moves on from the marked question,
        // then answer 0 is chosen and checked; after the third question the button reads
        // RetakeQuiz.
        for (int question = 1; question < 3; question++) {
            check.performClick();
            root.findViewById(R.id.answer0).performClick();
            check.performClick();
        }
        assertEquals(activity.getString(R.string.RetakeQuiz), text(root, R.id.txtCheck));
        // Retaking starts again at the first question.
        check.performClick();
        assertEquals("Where are Anna and Ben?", text(root, R.id.txtQuestionText));
    }

    @Test
    public void practiceRefusesPlayWithoutAPartnerAndPlaysTheChosenPartner() throws Exception {
        mediaInfo(AUDIO + "at_the_cafe_b.wav", 7000);
        PlayAudioBookActivity2 activity = open(book(0));
        View root = fragment(activity, PracticeFragment.class).getView();

        // With no partner chosen, play is refused with a toast.
        root.findViewById(R.id.imbPlay).performClick();
        assertEquals(activity.getString(R.string.ChoosePartnerMessage), ShadowToast.getTextOfLatestToast());

        // Choosing partner B plays the "_b" track, whose registered 7000 ms shows as "0:07".
        root.findViewById(R.id.imgThumbPartnerB).performClick();
        root.findViewById(R.id.imbPlay).performClick();
        idleFor(300);
        assertEquals("0:07", text(root, R.id.songTotalDurationLabel));
    }

    @Test
    public void aTakeAfterOneThatEndedRecordsAgainIntoItsOwnFile() throws Exception {
        // The permission is granted before the screen opens so that recording is not refused.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        mediaInfo(AUDIO + "at_the_cafe_a.wav", 3000);
        View root = fragment(open(book(0)), RecordFragment.class).getView();
        root.findViewById(R.id.imgThumbPartnerA).performClick();
        // Each take waits 3500 ms, past the 3000 ms partner track, after which the save dialog
        // appears; "yes" stores the take.
        for (int take = 0; take < 2; take++) {
            root.findViewById(R.id.imbRecord).performClick();
            idleFor(3500);
            ShadowDialog.getLatestDialog().findViewById(R.id.txtYes).performClick();
        }
        JsonArray saved = new Gson().fromJson(AppPreferences.getInstance().get("RECORD_SAVED", String.class), JsonArray.class);
        assertEquals(2, saved.size());
        // The email field, read later as the file path, must differ between the two takes so that
        // the second take does not reuse the first take's file.
        assertNotEquals(saved.get(0).getAsJsonObject().get("email"), saved.get(1).getAsJsonObject().get("email"));
    }

    @Config(shadows = BusyMicrophone.class)
    @Test
    public void aRecorderThatCannotPrepareLeavesTheButtonReadyForANewTake() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        PlayAudioBookActivity2 activity = open(book(0));
        View root = fragment(activity, RecordFragment.class).getView();
        root.findViewById(R.id.imgThumbPartnerA).performClick();
        root.findViewById(R.id.imbRecord).performClick();
        // After prepare throws, the label is back at StartRecord, so the next click begins a new
        // take.
        assertEquals(activity.getString(R.string.StartRecord), text(root, R.id.txtRecord));
    }

    @Test
    public void leavingSavedRecordingsWhileOneBuffersKeepsItFromPlaying() throws Exception {
        // The recording path sits under the app's files directory in AudioRecord.
        String path = new File(RuntimeEnvironment.getApplication().getFilesDir(), "AudioRecord/1.3gp").getPath();
        // A preparation delay of 1000 ms keeps the player buffering when the activity pauses at
        // once, and the 1500 ms idle then carries the clock past the end of preparation.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(2000, 1000));
        // The saved list is stored directly as JSON, with the path in the email field, so that the
        // screen has one entry without recording it first.
        AppPreferences.getInstance().put("RECORD_SAVED", "[{\"name\":\"Take\",\"email\":\"" + path + "\",\"timestamp\":0}]");
        ActivityController<SavedRecordActivity> records = Robolectric.buildActivity(SavedRecordActivity.class).setup();
        ListView list = records.get().findViewById(R.id.list);
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        records.pause();
        idleFor(1500);
        // Pausing while the take was still buffering must leave it stopped once preparation
        // finishes.
        assertFalse(records.get().isPlaying());
    }

    @Test
    public void recordAgainstAPartnerSavesItAndSavedRecordingsPlayAndDeleteIt() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        mediaInfo(AUDIO + "at_the_cafe_a.wav", 3000);
        PlayAudioBookActivity2 activity = open(book(0));
        View root = fragment(activity, RecordFragment.class).getView();

        root.findViewById(R.id.imgThumbPartnerA).performClick();
        root.findViewById(R.id.imbRecord).performClick();
        // While recording, the label reads StopRecord.
        assertEquals(activity.getString(R.string.StopRecord), text(root, R.id.txtRecord));
        // 3500 ms passes the end of partner A's 3000 ms track, which brings up the save
        // confirmation.
        idleFor(3500);
        Dialog save = ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.SaveRecordConfirm), text(save.getWindow().getDecorView(), R.id.txtTitle));
        save.findViewById(R.id.txtYes).performClick();
        String saved = AppPreferences.getInstance().get("RECORD_SAVED", String.class);
        assertTrue(saved.contains("Anna"));

        // getNextStartedActivity captures the intent without launching it, so the test builds
        // SavedRecordActivity from that intent itself.
        root.findViewById(R.id.imbSavedRecord).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(SavedRecordActivity.class.getName(), started.getComponent().getClassName());
        SavedRecordActivity records = Robolectric.buildActivity(SavedRecordActivity.class, started).setup().get();
        ListView list = records.findViewById(R.id.list);
        assertEquals(1, list.getAdapter().getCount());

        // The take's file path is read back from the email field of the first saved entry.
        String path = new Gson().fromJson(saved, JsonArray.class)
                .get(0).getAsJsonObject().get("email").getAsString();
        File file = new File(path);
        file.getParentFile().mkdirs();
        // createNewFile returning true shows that nothing was written at that path yet; the empty
        // file and its media info let the row play and show "0:02".
        assertTrue(file.createNewFile());
        mediaInfo(path, 2000);
        View row = list.getAdapter().getView(0, null, list);
        list.performItemClick(row, 0, 0);
        idleFor(300);
        assertEquals("0:02", ((TextView) records.findViewById(R.id.songTotalDurationLabel)).getText().toString());

        // Deleting and confirming removes the file, leaves the stored list as an empty JSON array,
        // and shows the empty-list text.
        row.findViewById(R.id.imgDelete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.txtYes).performClick();
        assertFalse(file.exists());
        assertEquals("[]", AppPreferences.getInstance().get("RECORD_SAVED", String.class));
        assertEquals(View.VISIBLE, records.findViewById(R.id.text_record_list_empty).getVisibility());
    }
}
