/*
 * Plays one partner's recording of a course dialog and shows the dialog text with that partner's
 * lines coloured apart, alongside a seek bar, time labels and a loading spinner. onCreateView
 * binds the views and setupContent wires the partner thumbnails, the play button and the seek bar.
 * Choosing a partner releases any current player, and the play button then builds a new one in
 * play: it uses local files under the app's files directory when both partners' audio files exist
 * and streams the partner's URL otherwise. Once a player is built, updateSongTime runs on the
 * shared handler every 100 ms to refresh the UI and to react to errors that the player listener
 * flags. stopSound is where the player is released and set to null, so the next play builds a
 * fresh one; preferences are reloaded on every resume and playback is paused on every pause.
 */
package com.bridedor.EnglishViaY.fragment;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.squareup.picasso.Picasso;
import com.bridedor.EnglishViaY.R;
import com.bridedor.EnglishViaY.model.AppPreferences;
import com.bridedor.EnglishViaY.model.Course;
import com.bridedor.EnglishViaY.ads.OnlineConfig;
import com.bridedor.EnglishViaY.ads.ProgressUtils;
import com.bridedor.EnglishViaY.ads.Utils;
import com.bridedor.EnglishViaY.ads.DialogHelper;

public class PracticeFragment extends Fragment implements SeekBar.OnSeekBarChangeListener {
    /**
     * Source of the dialog text, partner names, thumbnails and audio locations; it stays null
     * after the empty constructor until onCreateView reads it from the arguments.
     */
    private Course book;
    /**
     * Used for toasts, dialogs, the files directory and player creation; it is replaced by the
     * host activity when the fragment is recreated.
     */
    private Context context;

    private SeekBar songProgressBar;
    private TextView songCurrentDurationLabel;
    private TextView songTotalDurationLabel;
    private ProgressBar loadingIndicator;
    private ImageButton playButton;

    private TextView descriptionView;
    private TextView partnerANameView;
    private TextView partnerBNameView;
    private ImageView partnerAThumb;
    private ImageView partnerBThumb;

    /**
     * Holds the plain dialog text that setupContent shows before any partner colouring is applied.
     */
    private String bookDescription = null;

    private String audioUrl;

    /**
     * Null means no player exists. play creates it, and stopSound stops it, releases it and sets
     * it back to null.
     */
    private SimpleExoPlayer player;
    /**
     * Both updateSongTime and the seek-bar callbacks post to and remove from this handler, so they
     * all share one polling chain.
     */
    private Handler handler = new Handler();
    /**
     * Polls the player every 100 ms on the handler's thread, driving the labels, seek bar and
     * loading spinner from the playback state. Idle and buffering are treated as not ready, so
     * the bar stays disabled and the spinner visible until the player reports another state.
     */
    private Runnable updateSongTime = new Runnable() {

        public void run() {
            // Only states other than idle and buffering reach the timing branch, so getDuration
            // and getCurrentPosition are read only once the player has left those states.
            if (player != null && !(player.getPlaybackState() == Player.STATE_IDLE
                    || player.getPlaybackState() == Player.STATE_BUFFERING)) {

                long totalDuration = player.getDuration();
                long currentPosition = player.getCurrentPosition();

                // Displaying Total Duration time
                songTotalDurationLabel.setText("" + ProgressUtils.formatDuration(totalDuration));
                // Displaying time completed playing
                songCurrentDurationLabel.setText("" + ProgressUtils.formatDuration(currentPosition));

                // play sets the seek bar's maximum to 100, so progress here is on a percentage
                // scale.
                int duration_percent = ProgressUtils.percentOf(currentPosition, totalDuration);

                songProgressBar.setProgress(duration_percent);
                loadingIndicator.setVisibility(View.GONE);
                songProgressBar.setEnabled(true);
            } else if (player != null && player.getPlaybackState() == Player.STATE_IDLE
                    && playerError) {

                // Reached only after onPlayerError has set playerError and the player has dropped
                // back to idle. The flag is cleared after the dialog so the dialog appears once
                // per error, and stopSound then releases the player.
                Utils.log("xxx player:  " + player);
                Utils.log("xxx player.getPlaybackState():  " + player.getPlaybackState());
                Utils.log("xxx isPlayerError:  " + playerError);

                DialogHelper.showConfirmDialog(context,
                        -1, -1,
                        R.string.Alert_connecttion_message_to_listen_audio);
                playerError = false;
                loadingIndicator.setVisibility(View.GONE);
                songProgressBar.setEnabled(false);
                stopSound();
                playButton.setImageResource(R.drawable.ic_play_circle_white_48dp);
            } else {
                if (player != null) {
                    // Idle without an error, or buffering: the spinner stays up and seeking is
                    // blocked until the player reports another state.
                    loadingIndicator.setVisibility(View.VISIBLE);
                    songProgressBar.setEnabled(false);
                }
            }
            // Run again every 100 milliseconds
            handler.postDelayed(this, 100);
        }
    };
    /**
     * -1 means no partner is chosen, 0 means partner A and 1 means partner B. The play button
     * refuses to play while it is -1, and play treats any value other than 0 as partner B.
     */
    private int selectedPartner = -1;
    /**
     * Read from preferences. It sets the player's repeat mode, decides whether an ended track
     * rewinds on the next play, and picks the icon shown when playback ends.
     */
    private boolean repeatMode = false;
    /**
     * Read from preferences; values below 10 are replaced by 16.
     */
    int textSize = 16;
    /**
     * Read from preferences and applied with a pitch of 1.0; values below 0.5 fall back to 1.0.
     */
    private float playbackSpeed = 1.0f;
    /**
     * Set by the player listener and read and cleared by updateSongTime, which shows the
     * connection dialog once for each error.
     */
    private boolean playerError = false;
    private View rootView;
    /**
     * The name whose lines buildHtml colours grey.
     */
    private String selectedPartnerName = "";

    public PracticeFragment() {
    }

    /**
     * The context and course come only through this constructor. The no-argument constructor
     * leaves book and context null until onCreateView takes them back, before setupContent
     * dereferences book directly.
     */
    public PracticeFragment(Context context, Course book, String type) {
        Utils.log("PracticeFragment " + "Init");
        this.context = context;
        this.book = book;
        // Kept in the arguments too, so a fragment that the system recreates through the empty
        // constructor has its book again.
        setArguments(new Bundle());
        getArguments().putSerializable("book", book);
    }


    /**
     * Must run after rootView is inflated and before setupContent, which dereferences every field
     * assigned here.
     */
    private void bindViews() {
        descriptionView = (TextView) rootView.findViewById(R.id.tvBookDes);
        partnerANameView = (TextView) rootView.findViewById(R.id.txtNamePartnerA);
        partnerBNameView = (TextView) rootView.findViewById(R.id.txtNamePartnerB);
        partnerAThumb = (ImageView) rootView.findViewById(R.id.imgThumbPartnerA);
        partnerBThumb = (ImageView) rootView.findViewById(R.id.imgThumbPartnerB);

        songProgressBar = (SeekBar) rootView.findViewById(R.id.songProgressBar);
        songCurrentDurationLabel = (TextView) rootView.findViewById(R.id.songCurrentDurationLabel);
        songTotalDurationLabel = (TextView) rootView.findViewById(R.id.songTotalDurationLabel);
        loadingIndicator = (ProgressBar) rootView.findViewById(R.id.progressBar);
        playButton = (ImageButton) rootView.findViewById(R.id.imbPlay);
    }

    /**
     * Fills the views from the book: its dialog and each partner's name and thumbnail.
     */
    private void setupContent() {
        // The plain text is shown first; if a partner is already selected, it is replaced below by
        // the coloured HTML version.
        bookDescription = book.getDialog();
        songProgressBar.setEnabled(false);
        descriptionView.setText(bookDescription);
        // Lets the TextView scroll its own text without an enclosing ScrollView.
        descriptionView.setMovementMethod(new ScrollingMovementMethod());

        partnerANameView.setText(book.getPartnerAName());
        // If the thumbnail fails to load, Picasso shows the default thumbnail instead.
        Picasso.get().load(book.getPartnerAThumbUrl()).error(R.drawable.default_thumbnail).into(partnerAThumb);

        partnerBNameView.setText(book.getPartnerBName());
        Picasso.get().load(book.getPartnerBThumbUrl()).error(R.drawable.default_thumbnail).into(partnerBThumb);

        // Restores the highlight and colouring when the view is recreated with a partner already
        // selected.
        if (selectedPartner == 0) {
            partnerAThumb.setAlpha(1.0f);
            partnerBThumb.setAlpha(0.2f);
            selectedPartnerName = book.getPartnerAName();
            String description = buildHtml(book.getDialog(), selectedPartnerName);
            descriptionView.setText(Html.fromHtml(description));
        } else if (selectedPartner == 1) {
            partnerAThumb.setAlpha(0.2f);
            partnerBThumb.setAlpha(1.0f);
            selectedPartnerName = book.getPartnerBName();
            String description = buildHtml(book.getDialog(), selectedPartnerName);
            descriptionView.setText(Html.fromHtml(description));
        }


        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No partner is chosen yet, so the user gets a toast and play is not called.
                if (selectedPartner != -1) {
                    play(book);
                } else {
                    Utils.showToast(context, context.getString(R.string.ChoosePartnerMessage));
                }
            }
        });

        partnerAThumb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the partner who is already selected does nothing, so current playback
                // goes on. Switching partners stops and releases the player, so the next play
                // builds a player for the new partner's audio.
                if (selectedPartner != 0) {
                    stopSound();
                    selectedPartner = 0;
                    audioUrl = book.getPartnerAMediaUrl();
                    partnerAThumb.setAlpha(1.0f);
                    partnerBThumb.setAlpha(0.2f);
                    selectedPartnerName = book.getPartnerAName();
                    descriptionView.setText(Html.fromHtml(buildHtml(book.getDialog(), selectedPartnerName)));
                }
            }
        });

        partnerBThumb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectedPartner != 1) {
                    stopSound();
                    selectedPartner = 1;
                    audioUrl = book.getPartnerBMediaUrl();
                    partnerAThumb.setAlpha(0.2f);
                    partnerBThumb.setAlpha(1.0f);
                    selectedPartnerName = book.getPartnerBName();
                    descriptionView.setText(Html.fromHtml(buildHtml(book.getDialog(), selectedPartnerName)));
                }
            }
        });

        // The fragment is its own seek-bar listener; see onStartTrackingTouch and
        // onStopTrackingTouch.
        songProgressBar.setOnSeekBarChangeListener(this);
    }

    // Lines spoken by the selected partner are shown in grey, the others in black
    private String buildHtml(String message, String person) {
        String html = "";
        // Takes one newline-terminated line per pass; a line counts as the partner's when it
        // contains "Name:" anywhere. For person "Anna" and "Anna: Hi\nBen: Hello", the loop
        // colours "Anna: Hi" grey and leaves "Ben: Hello" for the step below.
        while (message.contains("\n")) {
            int slashN = message.indexOf("\n");
            String line = message.substring(0, slashN);
            String person2 = person + ":";
            if (line.contains(person2)) {
                html += Utils.colorize(line, "grey") + "<br />";
            } else {
                html += Utils.colorize(line, "black") + "<br />";
            }
            message = message.substring(slashN + 1);
        }

        // The text after the last newline goes through the same test and also gets a trailing
        // break, even when it is empty.
        if (message.trim() != null) {
            if (message.contains(person + ":")) {
                html += Utils.colorize(message, "grey") + "<br />";
            } else {
                html += Utils.colorize(message, "black") + "<br />";
            }
        }

        return html;
    }

    public boolean isPlaying() {
        // Playing means ready together with play-when-ready. It dereferences player, so callers
        // must check it for null first.
        return player.getPlaybackState() == Player.STATE_READY && player.d();
    }

    public boolean isEnded() {
        // Ended means ended while play-when-ready is still set. play uses this to decide whether
        // to rewind before resuming.
        return player.getPlaybackState() == Player.STATE_ENDED && player.d();
    }

    /**
     * Called from the listener when playback ends: in repeat mode the pause icon is shown, and
     * otherwise the play icon is restored.
     */
    public void updatePlayButton() {
        Utils.log("xxx performOnEnd " + "---");
        if (repeatMode) {
            playButton.setImageResource(R.drawable.ic_pause_circle_white_48dp);
        } else {
            playButton.setImageResource(R.drawable.ic_play_circle_white_48dp);
        }
    }

    public void startProgressUpdates() {
        // Every call starts another chain that reposts itself, so onStopTrackingTouch removes the
        // pending one before calling this.
        handler.postDelayed(updateSongTime, 100);
    }

    /**
     * Called from onResume, so it needs descriptionView already bound by onCreateView; the speed
     * and repeat settings also reach a player that already exists.
     */
    public void loadPreferences() {
        repeatMode = AppPreferences.getInstance().get("REPEAT_MODE_NAME", Boolean.class);
        playbackSpeed = AppPreferences.getInstance().get("SPEED_NAME", Float.class);
        textSize = AppPreferences.getInstance().get("TEXT_SIZE_NAME", Integer.class);

        // For example, a stored speed of 0.25 becomes 1.0.
        if (playbackSpeed < 0.5f) playbackSpeed = 1.0f;
        if (player != null) {
            PlaybackParameters playbackParameters = new PlaybackParameters(playbackSpeed, 1.0f);
            player.setPlaybackParameters(playbackParameters);
            if (repeatMode) {
                // The same mapping is applied again when a new player is built in play.
                player.g(Player.REPEAT_MODE_ALL);
            } else {
                player.g(Player.REPEAT_MODE_OFF);
            }
        }
        Utils.log("PracticeFragment " + "tvsize " + textSize);
        // For example, a stored size of 8 becomes 16.
        if (textSize < 10) textSize = 16;
        descriptionView.setTextSize(textSize);
    }

    public void pausePlayback() {
        // A player still buffering would start once ready, so it is paused as well.
        if (player != null && (isPlaying() || player.getPlaybackState() == Player.STATE_BUFFERING)) {
            player.f(false);
            playButton.setImageResource(R.drawable.ic_play_circle_white_48dp);
        }
    }

    /**
     * Pressing while playing pauses. Otherwise the existing player is resumed, and if there is no
     * player a new one is built, prepared and started.
     */
    public void play(final Course book) {
        if (player != null && isPlaying()) {
            pausePlayback();
        } else {
            playButton.setImageResource(R.drawable.ic_pause_circle_white_48dp);
            try {
                if (player != null) {
                    // With repeat on, or when playback has not ended, play resumes from the
                    // current position. An ended track without repeat rewinds to 0, so pressing
                    // again replays it from the start.
                    if (repeatMode || !isEnded()) {
                        player.f(true);
                    } else {
                        songProgressBar.setProgress(0);// reset value
                        player.seekTo(0);
                        player.f(true);
                    }
                } else {

                    // The maximum of 100 matches the percentages that updateSongTime writes. The
                    // spinner and the disabled bar hold until polling sees a state other than idle
                    // or buffering.
                    songProgressBar.setProgress(0);// reset value
                    songProgressBar.setMax(100);
                    loadingIndicator.setVisibility(View.VISIBLE);
                    songProgressBar.setEnabled(false);

                    ExtractorMediaSource mediaSource;
                    // Local playback needs both partners' files; if only one is downloaded, the
                    // selected partner's audio is streamed.
                    if (Utils.internalFileExists(context, book.getCatalog(), book.getPartnerAAudioFileName())
                            && Utils.internalFileExists(context, book.getCatalog(), book.getPartnerBAudioFileName())) {
                        String file = "";
                        if (selectedPartner == 0) {
                            // Builds a path of the form filesDir + "/" + catalog + "/" + audio
                            // file name.
                            file = context.getFilesDir().getAbsolutePath() + "/" + book.getCatalog() + "/"
                                    + book.getPartnerAAudioFileName();
                        } else {
                            file = context.getFilesDir().getAbsolutePath() + "/" + book.getCatalog() + "/"
                                    + book.getPartnerBAudioFileName();
                        }

                        Utils.logMessage("PracticeFragment", "play sound " + "offline: " + file);

                        DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
                        AdaptiveTrackSelection.Factory trackSelectionFactory = new AdaptiveTrackSelection.Factory(bandwidthMeter);
                        DefaultTrackSelector trackSelector = new DefaultTrackSelector(trackSelectionFactory);
                        player = ExoPlayerFactory.newSimpleInstance(context, trackSelector);

                        // The URI carries only a path, without a scheme.
                        Uri uri = new Uri.Builder().path(file).build();
                        DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(context, "exoplayer_video");
                        // Create a media source from the data source factory.
                        mediaSource = new ExtractorMediaSource.Factory(dataSourceFactory).createMediaSource(uri);
                    } else {

                        DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
                        AdaptiveTrackSelection.Factory trackSelectionFactory = new AdaptiveTrackSelection.Factory(bandwidthMeter);
                        DefaultTrackSelector trackSelector = new DefaultTrackSelector(trackSelectionFactory);

                        player = ExoPlayerFactory.newSimpleInstance(context, trackSelector);

                        String file = "";
                        if (selectedPartner == 0) {
                            file = book.getPartnerAMediaUrl();

                        } else {
                            file = book.getPartnerBMediaUrl();

                        }

                        Utils.logMessage("PracticeFragment", "play sound " + "online: " + file);

                        Uri uri = Uri.parse(file);
                        DefaultHttpDataSourceFactory dataSourceFactory = new DefaultHttpDataSourceFactory("exoplayer_video");
                        mediaSource = new ExtractorMediaSource.Factory(dataSourceFactory).createMediaSource(uri);
                    }
                    // The player is prepared with the chosen source and positioned at 0 before the
                    // speed and repeat settings are applied.
                    player.prepare(mediaSource);
                    player.seekTo(0);
                    player.f(true);
                    if (player != null) {
                        // This mirrors loadPreferences, so a newly built player gets the settings
                        // read at the last resume.
                        PlaybackParameters playbackParameters = new PlaybackParameters(playbackSpeed, 1.0f);
                        player.setPlaybackParameters(playbackParameters);
                        if (repeatMode) {
                            player.g(Player.REPEAT_MODE_ALL);
                        } else {
                            player.g(Player.REPEAT_MODE_OFF);
                        }
                    }
                    // Polling starts only when a player is built. Pausing leaves the chain
                    // running, so a resumed player is picked up by the next tick.
                    startProgressUpdates();
                    player.e(new Player.EventListener() {
                        @Override
                        public void b(boolean isLoading) {

                        }

                        @Override
                        public void onTracksChanged(com.google.android.exoplayer2.source.TrackGroupArray trackGroups, com.google.android.exoplayer2.trackselection.TrackSelectionArray trackSelections) {

                        }

                        @Override
                        public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

                        }

                        @Override
                        public void onPlayerError(com.google.android.exoplayer2.ExoPlaybackException error) {
                            Utils.log("xxx onPlayerError " + "error: " + error.getMessage());
                            // The error is only recorded here; the next updateSongTime tick that
                            // sees the player idle shows the dialog and tears the player down.
                            playerError = true;
                        }

                        @Override
                        public void onSeekProcessed() {

                        }

                        @Override
                        public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {
                        }

                        @Override
                        public void c(int reason) {

                        }

                        @Override
                        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                            Utils.log("xxx onPlayerStateChanged " + "playbackState: " + playbackState);
                            Utils.log("xxx onPlayerStateChanged " + "playWhenReady: " + playWhenReady);
                            // Only the ended state is handled; updatePlayButton then chooses the
                            // icon from repeatMode.
                            if (playbackState == Player.STATE_ENDED) {

                                updatePlayButton();
                            }
                        }

                        @Override
                        public void h(int repeatMode) {

                        }
                    });

                }
            } catch (Exception e) {
                Utils.log("exoplayer error " + e.toString());
                // A player that could not be given its source is released, so play can build anew.
                stopSound();
            }
        }
    }

    public void stopSound() {
        // When there is no player, the callbacks are not removed and the controls are not reset.
        if (player != null) {

            Utils.log("xxx " + "StopSound()");
            // Polling is cancelled before the player is released, so a tick does not read the
            // player in between.
            handler.removeCallbacks(updateSongTime);

            playButton.setImageResource(R.drawable.ic_play_circle_white_48dp);
            loadingIndicator.setVisibility(View.GONE);
            songProgressBar.setProgress(0);
            songProgressBar.setEnabled(false);

            songTotalDurationLabel.setText("" + ProgressUtils.formatDuration(0));
            songCurrentDurationLabel.setText("" + ProgressUtils.formatDuration(0));

            player.stop();
            player.release();
            // Clearing the field makes the next play build a new player and lets the null checks
            // elsewhere skip it.
            player = null;
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Polling stops while the user drags, so ticks do not overwrite the thumb position.
        handler.removeCallbacks(updateSongTime);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        handler.removeCallbacks(updateSongTime);
        int totalDuration = (int) player.getDuration();
        // Turns the bar's percentage back into milliseconds of the current track before seeking.
        int currentPosition = ProgressUtils.percentToMillis(seekBar.getProgress(), totalDuration);

        // forward or backward to certain seconds
        player.seekTo(currentPosition);

        // update timer progress again
        startProgressUpdates();
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        Utils.log("PracticeFragment " + "onActivityCreated");
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Utils.log("PracticeFragment " + "onCreateView");
        if (book == null) {
            // Recreated by the system: the book comes back from the arguments.
            context = getActivity();
            book = (Course) getArguments().getSerializable("book");
        }
        // Not attached here; the fragment manager adds the returned view to the container.
        rootView = inflater.inflate(R.layout.fragment_pratice, container, false);

        bindViews();
        setupContent();

        return rootView;
    }

    @Override
    public void onDestroy() {
        Utils.log("PracticeFragment " + "onDestroy");
        super.onDestroy();
        // Removed here as well because stopSound removes the callbacks only when a player exists.
        handler.removeCallbacks(updateSongTime);
        stopSound();

        OnlineConfig.interstitialFrameCounter += 1;
    }


    @Override
    public void onPause() {
        Utils.log("PracticeFragment " + "onPause");
        super.onPause();
        // The player is kept, so playback can resume from the same position after the fragment
        // returns.
        pausePlayback();
    }

    @Override
    public void onResume() {
        super.onResume();
        Utils.log("PracticeFragment " + "onResume");
        // Rereads the settings so that changes made while the fragment was paused take effect.
        loadPreferences();
    }

    @Override
    public void onStart() {
        super.onStart();
        Utils.log("PracticeFragment " + "onStart");


    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        Utils.log("PracticeFragment " + "onViewCreated");
        super.onViewCreated(view, savedInstanceState);
    }

}
