/*
 * Shows the saved recordings in a list and plays a chosen recording through one ExoPlayer
 * instance, with a play/pause button, a seek bar and two duration labels. onCreate binds the
 * views, reads the records from preferences as JSON and wires up the list, the button and the seek
 * bar. Tapping a row stops any current player, remembers the file path and calls playSong, which
 * either toggles the existing player or builds a new one. A Handler-posted runnable polls the
 * player every 100 ms to refresh the labels and the seek bar; on a playback error it shows a
 * dialog and tears the player down through stopPlayer. The player field is shared by all these
 * paths, and stopPlayer sets it to null so the next playSong builds a fresh one.
 */
package com.bridedor.EnglishViaY;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.bridedor.EnglishViaY.ads.AdManager;
import com.bridedor.EnglishViaY.ads.DialogHelper;
import com.bridedor.EnglishViaY.ads.OnlineConfig;
import com.bridedor.EnglishViaY.ads.ProgressUtils;
import com.bridedor.EnglishViaY.ads.Utils;
import com.bridedor.EnglishViaY.model.AppPreferences;
import com.bridedor.EnglishViaY.model.UserSession;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * The activity is its own seek bar listener: onCreate registers it on progressSeekBar, so the
 * tracking callbacks below pause polling during a drag and resume it afterwards.
 */
public class SavedRecordActivity extends AppCompatActivity implements SeekBar.OnSeekBarChangeListener {

    private ListView listView;
    private ArrayList<UserSession> records;
    private Context context;
    private RecordAdapter adapter;
    private AdManager adManager;
    private RelativeLayout bannerContainer;

    private ImageButton playButton;
    private SeekBar progressSeekBar;
    private TextView currentDurationLabel, totalDurationLabel;
    /**
     * Created while the activity is constructed on the main thread, so progressUpdater runs on the
     * UI thread and can touch views directly.
     */
    private Handler handler = new Handler();
    private boolean repeatEnabled = false;
    /**
     * Set by the player's onPlayerError callback and read by progressUpdater, which shows the
     * connection dialog and clears the flag once the player reports idle.
     */
    private boolean playerError = false;
    /**
     * File path of the last tapped record; it stays null until a row is tapped, and until then the
     * play button shows a prompt instead of playing.
     */
    private String currentSongUrl = null;
    /**
     * Null whenever nothing is loaded. playSong creates it lazily and stopPlayer releases it and
     * sets it back to null, so callers check it for null before use.
     */
    private SimpleExoPlayer player;
    private TextView emptyListText;

    /**
     * Must run after setContentView in onCreate, because loadRecords and the listeners dereference
     * these fields.
     */
    private void bindViews() {
        bannerContainer = (RelativeLayout) findViewById(R.id.banner_container);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);

        listView = (ListView) findViewById(R.id.list);
        playButton = (ImageButton) findViewById(R.id.imbPlay);
        progressSeekBar = (SeekBar) findViewById(R.id.songProgressBar);
        currentDurationLabel = (TextView) findViewById(R.id.songCurrentDurationLabel);
        totalDurationLabel = (TextView) findViewById(R.id.songTotalDurationLabel);
        emptyListText = (TextView) findViewById(R.id.text_record_list_empty);
    }

    /**
     * Shows an up arrow and takes the title from the KEY_ACTIVITY_TITLE extra of the launching
     * intent.
     */
    private void setupActionBar() {
        if (Build.VERSION.SDK_INT >= 11) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            Drawable backArrow = androidx.core.content.ContextCompat.getDrawable(this, R.drawable.abc_ic_ab_back_material);
            getSupportActionBar().setHomeAsUpIndicator(backArrow);
            String title = getIntent().getStringExtra("KEY_ACTIVITY_TITLE");
            getSupportActionBar().setTitle(title);
        }
    }

    /**
     * Parses the RECORD_SAVED preference string as a JSON list of UserSession. Gson returns null
     * for null input, so a missing preference and an empty list both reach the empty branch. That
     * branch swaps the list for the empty-state text but still attaches an adapter over an empty
     * list.
     */
    private void loadRecords() {
        com.google.gson.Gson gson = new com.google.gson.Gson();
        // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
        // UserSession objects rather than plain maps.
        Type myType = new com.google.gson.reflect.TypeToken<ArrayList<UserSession>>() {
        }.getType();
        records = gson.fromJson(AppPreferences.getInstance().get("RECORD_SAVED", String.class), myType);

        if (records == null || records.size() == 0) {
            records = new ArrayList<>();
            emptyListText.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        }

        // records is non-null from here on, so neither the adapter nor the row click handler
        // receives null.
        adapter = new RecordAdapter(context, records);
        listView.setAdapter(adapter);
    }

    /**
     * Called from the playSong toggle and from onPause. It does nothing when no player exists, or
     * when the player is neither playing nor buffering.
     */
    public void pausePlayback() {
        // isPlaying dereferences player, so the null check must come first. A player still
        // buffering would start once ready, so it is paused as well.
        if (player != null && (isPlaying() || player.getPlaybackState() == Player.STATE_BUFFERING)) {
            player.f(false);
            // Switches to the play icon so that the next tap resumes playback through playSong.
            playButton.setImageResource(R.drawable.ic_play_circle_white_48dp);
        }
    }

    /**
     * Works as a play/pause toggle. A playing player is paused. An existing paused or ended player
     * is resumed, and it is rewound first if the track ended and repeat is off. With no player, a
     * new one is built for songUrl; songUrl is ignored in the first two cases.
     */
    public void playSong(String songUrl) {
        if (player != null && isPlaying()) {
            pausePlayback();
        } else {

            playButton.setImageResource(R.drawable.ic_pause_circle_white_48dp);
            try {
                if (player != null) {
                    // isPlaybackEnded dereferences player, which the outer branch has already
                    // checked. An ended track is rewound to 0 and the seek bar reset, so playback
                    // restarts from the beginning instead of staying at the end.
                    if (!repeatEnabled && isPlaybackEnded()) {
                        progressSeekBar.setProgress(0);
                        player.seekTo(0);
                        player.f(true);
                    } else {
                        player.f(true);
                    }
                } else {

                    // A fresh player starts at zero on a 0–100 scale, the same scale as the
                    // percentage that progressUpdater writes.
                    progressSeekBar.setProgress(0);
                    progressSeekBar.setMax(100);

                    // 1. 创建一个默认的 TrackSelector
                    com.google.android.exoplayer2.upstream.DefaultBandwidthMeter bandwidthMeter = new com.google.android.exoplayer2.upstream.DefaultBandwidthMeter();
                    com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection.Factory videoTrackSelectionFactory = new com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection.Factory(bandwidthMeter);
                    com.google.android.exoplayer2.trackselection.DefaultTrackSelector trackSelector = new com.google.android.exoplayer2.trackselection.DefaultTrackSelector(videoTrackSelectionFactory);

// 2. 创建player
                    player = com.google.android.exoplayer2.ExoPlayerFactory.newSimpleInstance(context, trackSelector);

// 根据提供的url构造一个media资源
                    Uri uri = Uri.parse(songUrl);

// 给ExoPlayer提供DataSourcethe，由它来读取数据
                    com.google.android.exoplayer2.upstream.DefaultDataSourceFactory dataSourceFactory = new com.google.android.exoplayer2.upstream.DefaultDataSourceFactory(context, "exoplayer_video");
// Produces Extractor instances for parsing the media data.
                    com.google.android.exoplayer2.f0.c_2 extractorsFactory = new com.google.android.exoplayer2.f0.c_2();

// 5. 准备 player
                    com.google.android.exoplayer2.source.ExtractorMediaSource source = new com.google.android.exoplayer2.source.ExtractorMediaSource(uri, dataSourceFactory, extractorsFactory, null, null);
                    // Prepare the player with the source.
                    player.prepare(source);
                    // The player loads the source asynchronously after prepare, so progressUpdater
                    // shows the spinner until the state leaves idle and buffering.
                    player.seekTo(0);
                    player.f(true);

                    if (player != null) {
                        if (repeatEnabled) {
                            player.g(Player.REPEAT_MODE_ALL);
                        } else {
                            player.g(Player.REPEAT_MODE_OFF);
                        }
                    }

                    // Starts the 100 ms poll that fills the labels and the seek bar. The poll ends
                    // in stopPlayer or in the error branch of progressUpdater.
                    startProgressUpdates();

                    player.e(new Player.EventListener() {
                        @Override
                        public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {

                        }

                        @Override
                        public void b(boolean isLoading) {
                        }

                        @Override
                        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                            Utils.log("xxx onPlayerStateChanged playbackState: " + playbackState);
                            Utils.log("xxx onPlayerStateChanged playWhenReady: " + playWhenReady);

                            // Only the ended state is acted on here; onPlaybackEnded updates the
                            // button icon.
                            if (playbackState == Player.STATE_ENDED) {
                                onPlaybackEnded();
                            } else {
                                if (playerError) {
                                }
                            }
                        }

                        @Override
                        public void h(int reason) {
                        }

                        @Override
                        public void onPlaybackParametersChanged(PlaybackParameters timeline) {

                        }

                        @Override
                        public void c(int reason) {
                        }

                        @Override
                        public void onPlayerError(com.google.android.exoplayer2.ExoPlaybackException error) {
                            Utils.log("xxx onPlayerError error: " + error.getMessage());
                            // Only raises the flag. progressUpdater reacts on its next tick once
                            // the player reports STATE_IDLE, so the dialog and the teardown happen
                            // in one place.
                            playerError = true;
                        }

                        @Override
                        public void onSeekProcessed() {
                        }

                        @Override
                        public void onTracksChanged(com.google.android.exoplayer2.source.TrackGroupArray trackGroups, com.google.android.exoplayer2.trackselection.TrackSelectionArray trackSelections) {
                        }
                    });

                }
            } catch (Exception e) {
                // Any exception while building or driving the player is only logged, and the
                // button keeps the pause icon set above.
                Utils.log("exoplayer error playSong: " + songUrl);
                Utils.log("exoplayer error " + e.toString());
            }
        }
    }

    /**
     * Resets the UI to its idle look and releases the player. The null check means repeated calls,
     * from a row tap, the error path or onDestroy, do nothing after the first.
     */
    public void stopPlayer() {
        if (player != null) {
            Utils.log("xxx StopSound()");
            // Removing the runnable first keeps progressUpdater from touching the player after it
            // is released below.
            handler.removeCallbacks(progressUpdater);
            // Reset the stop button's image to play.
            playButton.setImageResource(R.drawable.ic_play_circle_white_48dp);

            progressBar.setVisibility(View.GONE);

            // Reset the SeekBar's position to zero.
            progressSeekBar.setProgress(0);
            progressSeekBar.setEnabled(false);

            // Reset both duration labels.
            totalDurationLabel.setText("" + ProgressUtils.formatDuration(0));
            currentDurationLabel.setText("" + ProgressUtils.formatDuration(0));

            player.stop();

            // Setting the field to null after release makes the next playSong take its create
            // path.
            player.release();
            player = null;
        }
    }

    /**
     * Both helpers dereference player, and callers check it for null first. Each one combines a
     * playback state with the result of player.d().
     */
    public boolean isPlaybackEnded() {
        return (player.getPlaybackState() == Player.STATE_ENDED && player.d());
    }

    public boolean isPlaying() {
        return (player.getPlaybackState() == Player.STATE_READY && player.d());
    }

    /**
     * Called by the player listener on STATE_ENDED. With repeat on, the icon stays at pause
     * because playback continues.
     */
    public void onPlaybackEnded() {
        Utils.log("xxx performOnEnd ---");
        if (repeatEnabled) {
            playButton.setImageResource(R.drawable.ic_pause_circle_white_48dp);
        } else {
            playButton.setImageResource(R.drawable.ic_play_circle_white_48dp);
        }
    }

    /**
     * Performs the same visibility swap that loadRecords applies to an empty list.
     */
    public void showEmptyState() {
        emptyListText.setVisibility(View.VISIBLE);
        listView.setVisibility(View.GONE);
    }

    /**
     * Each call posts one more run, and every run reposts itself, so onStopTrackingTouch removes
     * pending runs before calling this.
     */
    public void startProgressUpdates() {
        handler.postDelayed(progressUpdater, 100);
    }

    /**
     * Runs on the main thread every 100 ms and takes one of three branches. While the player has a
     * usable position, it refreshes the labels and the seek bar. When the player is idle after an
     * error, it alerts and tears down without reposting. Otherwise (no player, idle without error,
     * or buffering), it shows the spinner and disables seeking.
     */
    private Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {


            if (player != null && player.getPlaybackState() != Player.STATE_IDLE && player.getPlaybackState() != Player.STATE_BUFFERING) {
                long totalDuration = player.getDuration();
                long currentDuration = player.getCurrentPosition();

                // Displaying the total and current song duration.

                totalDurationLabel.setText("" + ProgressUtils.formatDuration(totalDuration));
                currentDurationLabel.setText("" + ProgressUtils.formatDuration(currentDuration));


                // Calculating the percentage of how far along in the song it is and
                // updating the SeekBar based on that percentage.
                int percent = ProgressUtils.percentOf(currentDuration, totalDuration);
                // The seek bar max is 100, so the value from ProgressUtils.percentOf is shown as a
                // 0–100 position.
                progressSeekBar.setProgress(percent);

                progressBar.setVisibility(View.GONE);
                progressSeekBar.setEnabled(true);
            } else if (player != null && player.getPlaybackState() == Player.STATE_IDLE && playerError) {

                Utils.log("xxx player:  " + player);
                Utils.log("xxx player.getPlaybackState():  " + player.getPlaybackState());
                Utils.log("xxx isPlayerError:  " + playerError);

                DialogHelper.showConfirmDialog(context, -1, -1, R.string.Alert_connecttion_message_to_listen_audio);
                // The flag is cleared before teardown so the next player starts without a stale
                // error.
                playerError = false;
                progressBar.setVisibility(View.GONE);
                progressSeekBar.setEnabled(false);
                stopPlayer();
                playButton.setImageResource(R.drawable.ic_play_circle_white_48dp);
                // The player is gone, so stop updating
                return;
            } else {
                progressBar.setVisibility(View.VISIBLE);
                progressSeekBar.setEnabled(false);
            }
            // Repeating this method every 100 milliseconds
            handler.postDelayed(this, 100);
        }
    };

    // Seeking the player to whatever time has been selected using the progress bar
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

        // Polling is suspended during the drag so the runnable doesn't overwrite the thumb the
        // user is moving.
        handler.removeCallbacks(progressUpdater);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        handler.removeCallbacks(progressUpdater);
        // Assumes a player exists. The seek bar is only enabled after progressUpdater has seen a
        // live player, and stopPlayer disables it again. The 0–100 progress is converted back into
        // milliseconds for the seek.
        int totalDuration = (int) player.getDuration();
        int percent = seekBar.getProgress();
        int currentPosition = (int) ProgressUtils.percentToMillis(percent, totalDuration);
        // When the user finishes interacting with the SeekBar, fast forward to that position
        player.seekTo(currentPosition);
        startProgressUpdates();
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

    }

    /**
     * Spinner shown while the player is missing, idle or buffering; it is assigned in bindViews.
     */
    ProgressBar progressBar;

    @Override
    public void onBackPressed() {
        Utils.log("\n============= onBackPressed");
        super.onBackPressed();

        // Counts this screen exit in the shared counter. onDestroy increments it as well, so a
        // back press that finishes the activity adds two.
        OnlineConfig.interstitialFrameCounter++;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // context is set first because loadRecords and the listeners pass it to the adapter and
        // the helpers.
        context = this;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.save_record);

        bindViews();
        setupActionBar();
        loadRecords();

        adManager = new AdManager(this);
        adManager.showBanner(bannerContainer);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                adManager.showInterstitial();

                // The previous player is stopped and set to null so playSong takes its create path
                // for the new file instead of toggling the old one.
                stopPlayer();

                // The recording is played from its file.
                currentSongUrl = records.get(position).getFilePath();
                playSong(currentSongUrl);
                adapter.setSelected(position);
            }
        });

        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Before any row is tapped there is nothing to play, so a toast asks the user to
                // choose a recording.
                if (currentSongUrl != null) {
                    playSong(currentSongUrl);
                } else {
                    Utils.showToast(context, getString(R.string.ChooseRecordingMessage));
                }
            }
        });

        progressSeekBar.setOnSeekBarChangeListener(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu, menu);
        return true;
    }

    @Override
    public void onDestroy() {
        Utils.log("onDestroy");
        super.onDestroy();

        // Removed before stopPlayer so no queued run fires on a destroyed activity; stopPlayer
        // repeats the removal only when a player exists.
        handler.removeCallbacks(progressUpdater);

        stopPlayer();

        OnlineConfig.interstitialFrameCounter++;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        switch (id) {
            // Home falls through to the superclass after onBackPressed, whereas the rate and share
            // items consume the event.
            case android.R.id.home:
                onBackPressed();
                break;
            case R.id.rateButton:
                Utils.openStorePage(context);
                return true;
            case R.id.shareButton:
                Utils.shareApp(context);
                return true;
            default:
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pausing here stops audio when the screen leaves the foreground. onResume doesn't restart
        // it, so the user resumes with the play button.
        pausePlayback();
    }

    @Override
    public void onResume() {
        // Prepares an interstitial each time the screen returns, ready for the next row tap.
        adManager.loadInterstitial();
        super.onResume();
    }
}
