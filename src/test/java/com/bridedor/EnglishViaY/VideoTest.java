/*
 * Tests of the video screens built without running their lifecycle. Each test sets by hand the
 * fields their onCreate would set, then runs their AsyncTask background step directly on the test
 * thread through TestHost. The results feed the list adapters. A second test drives the custom
 * YouTube player screen through play, pause, seek and a retry.
 */
package com.bridedor.EnglishViaY;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bridedor.EnglishViaY.ads.UrlHelper;
import com.bridedor.EnglishViaY.ads.Utils;
import com.bridedor.EnglishViaY.model.VideoPlaylist;
import com.google.android.youtube.player.YouTubePlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

/** The video lists behind their package check, and the custom player. */
@RunWith(RobolectricTestRunner.class)
public class VideoTest extends ServedTest {

    @SuppressWarnings("unchecked")
    @Test
    public void theServedPlaylistsAndItemsGiveWhatTheListsShow() throws Exception {
        // get() without setup() builds the activity but runs no lifecycle, so nothing loads until
        // the task is run below.
        Video_learning_activity_v2 playlists = Robolectric.buildActivity(Video_learning_activity_v2.class).get();
        playlists.context = playlists;
        // Runs doInBackground synchronously, so the playlists are filled when it returns.
        TestHost.runInBackground(playlists, "LoadVideoListTask");
        assertEquals(2, playlists.videoPlaylists.size());
        // The adapter is given a null convert view and parent, so it must inflate each row itself.
        View row = new VideoListAdapter(playlists, playlists.videoPlaylists).getView(0, null, null);
        assertEquals("Everyday English", ((TextView) row.findViewById(R.id.title)).getText().toString());
        // The count label reflects the playlist's three served videos.
        assertEquals("3 videos", ((TextView) row.findViewById(R.id.numberVideo)).getText().toString());

        VideoPlaylist everyday = playlists.videoPlaylists.get(0);
        VideosListActivity_v2 videos = Robolectric.buildActivity(VideosListActivity_v2.class).get();
        // Flags written when the playlist had one video: the newer rows get theirs.
        Utils.writeInternalFileLines(videos, "PL_everyday", new ArrayList<>(Arrays.asList("")));
        // Gives the screen the first playlist, as its onCreate would from the intent.
        TestHost.setField(videos, "playlist", everyday);
        TestHost.runInBackground(videos, "LoadVideosTask");
        ArrayList<HashMap<String, String>> items = (ArrayList<HashMap<String, String>>) TestHost.getField(videos, "items");
        String[] urls = (String[]) TestHost.getField(videos, "videoUrls");
        assertEquals(3, items.size());
        // The served items become full watch URLs in item order.
        assertEquals("https://www.youtube.com/watch?v=vid_greet01", urls[0]);
        // The id is the value after v= in the watch URL.
        assertEquals("vid_greet01", UrlHelper.getVideoId(urls[0]));

        ArrayList<String> watched = (ArrayList<String>) TestHost.getField(videos, "watchedFlags");
        // The flags file held one line, yet the list now has three entries, one per item.
        assertEquals(3, watched.size());
        // Marks the second video watched, so its row can be compared with the unwatched first row.
        watched.set(1, "1");
        VideosListAdapter adapter = new VideosListAdapter(videos, items, watched);
        View unwatched = adapter.getView(0, null, null);
        assertEquals("Greeting people", ((TextView) unwatched.findViewById(R.id.title)).getText().toString());
        ImageView play = unwatched.findViewById(R.id.arrow_right);
        assertEquals(View.VISIBLE, play.getVisibility());
        // An unwatched row shows the play_button drawable.
        assertEquals(R.drawable.play_button, shadowOf(play.getDrawable()).getCreatedFromResId());
        // A watched row hides its arrow entirely rather than showing another icon.
        assertEquals(View.GONE, adapter.getView(1, null, null).findViewById(R.id.arrow_right).getVisibility());

        VideosListActivity_v2 fromBackup = Robolectric.buildActivity(VideosListActivity_v2.class).get();
        // The second served playlist, loaded the same way.
        TestHost.setField(fromBackup, "playlist", playlists.videoPlaylists.get(1));
        TestHost.runInBackground(fromBackup, "LoadVideosTask");
        // Its deleted video, which has no thumbnail, keeps its row and the rows after it.
        assertEquals(3, ((ArrayList<?>) TestHost.getField(fromBackup, "items")).size());
    }

    @Test
    public void theCustomPlayerPlaysPausesAndSeeks() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), YtPlayVideoActivity.class);
        intent.putExtra("url", "https://www.youtube.com/watch?v=vid_th04");
        intent.putExtra("KEY_ACTIVITY_TITLE", "The th sound");
        // This time setup() runs the full lifecycle, so the player is created from the intent's
        // url and title.
        YtPlayVideoActivity activity = Robolectric.buildActivity(YtPlayVideoActivity.class, intent).setup().get();
        // Player setup is posted to the main looper, so it must run before the player field is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("The th sound", activity.getTitle().toString());
        YouTubePlayer player = (YouTubePlayer) TestHost.getField(activity, "player");
        assertEquals("vid_th04", player.getVideoIdForTest());

        ImageButton button = activity.findViewById(R.id.play_video);
        // Each click toggles playback and swaps the button icon between pause and play.
        button.performClick();
        assertTrue(player.isPlaying());
        assertEquals(R.drawable.ic_pause, shadowOf(button.getDrawable()).getCreatedFromResId());
        button.performClick();
        assertFalse(player.isPlaying());
        assertEquals(R.drawable.ic_play, shadowOf(button.getDrawable()).getCreatedFromResId());

        // The duration is set before playback resumes, so the seek below scales against 125500 ms.
        player.setDurationMillisForTest(125500);
        button.performClick();
        SeekBar seekBar = activity.findViewById(R.id.video_seekbar);
        // While the user is dragging, the 300 ms of ticks must not overwrite the progress of 80,
        // as the next assertion checks.
        activity.onStartTrackingTouch(seekBar);
        seekBar.setProgress(80);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(80, seekBar.getProgress());
        activity.onStopTrackingTouch(seekBar);
        // The seek target follows computeSeekPosition. For 80 on 125500 ms it must give 100000,
        // less than the plain 80% share of 100400.
        assertEquals(activity.computeSeekPosition(80, 125500), player.h());
        assertEquals(100000, player.h());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        // The time label is refreshed by the looper ticks that follow the seek.
        assertEquals("--:00:25", ((TextView) activity.findViewById(R.id.play_time)).getText().toString());

        // The retry after a recoverable start failure initialises this screen's player view again.
        activity.onActivityResult(1, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idle();
        // After the retry the same video id is still loaded.
        assertEquals("vid_th04", player.getVideoIdForTest());
    }
}
