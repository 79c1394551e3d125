/*
 * Runs a speaking-practice screen for a two-person dialogue: the user picks one partner, then a
 * single button plays that partner's audio while the microphone records into a timestamped 3gp
 * file. Tapping a thumbnail sets selectedSpeaker and greys that partner's lines. The record button
 * calls play, which starts the recorder and then builds a player, from local files when both
 * partner files are stored or from the partner's URL otherwise. progressUpdater polls every 500 ms
 * to show buffering and handle errors flagged by the player listener. When playback ends or the
 * button is pressed again, recorder and player stop and showSaveDialog either prepends the take to
 * a JSON list in AppPreferences or deletes its file.
 */
package com.bridedor.EnglishViaY.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.media.MediaRecorder;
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
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.squareup.picasso.Picasso;
import com.bridedor.EnglishViaY.PlayAudioBookActivity2;
import com.bridedor.EnglishViaY.R;
import com.bridedor.EnglishViaY.SavedRecordActivity;
import com.bridedor.EnglishViaY.ads.DialogHelper;
import com.bridedor.EnglishViaY.ads.OnlineConfig;
import com.bridedor.EnglishViaY.ads.Utils;
import com.bridedor.EnglishViaY.model.AppPreferences;
import com.bridedor.EnglishViaY.model.Course;
import com.bridedor.EnglishViaY.model.UserSession;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;

public class RecordFragment extends Fragment {

    private static final String TAG = "RecordFragment";

    /**
     * Used for files, strings, toasts and dialogs; showSaveDialog casts it to Activity, so it must
     * be an Activity context.
     */
    private Context context;

    /**
     * Supplies the dialogue text, partner names, thumbnails, catalog and audio locations for every
     * view and for play.
     */
    private Course book;
    /**
     * Null whenever no playback session exists; play treats null as the signal to start a new
     * recording and build a new player, and stopPlayer releases it and sets it back to null.
     */
    private SimpleExoPlayer player;
    private TextView descriptionView,
            namePartnerA, namePartnerB, recordText;
    private ImageView thumbPartnerA, thumbPartnerB;
    private ImageButton recordButton;
    private ImageButton savedRecordButton;

    private ProgressBar progressBar;

    /**
     * Non-null only between a successful startRecording and stopRecording, which uses null to skip
     * a second stop.
     */
    private MediaRecorder recorder;
    /**
     * Describes the latest take; the save dialog either stores this object or deletes the file it
     * points to.
     */
    private UserSession savedRecord;

    private View rootView;
    private String bookText = null;
    /**
     * Runs progressUpdater on the thread that constructed the fragment.
     */
    private Handler handler = new Handler();

    /**
     * -1 means no partner chosen, 0 partner A, 1 partner B; the record button refuses to start
     * while it is -1.
     */
    private int selectedSpeaker = -1;
    /**
     * When true, playback loops with REPEAT_MODE_ALL and the end of playback keeps the stop icon
     * instead of finishing the take.
     */
    private boolean repeat = false;
    private String currentUrl;
    /**
     * Passed to setTextSize, so it is in scaled pixels; applySettings replaces values below 10
     * with 16.
     */
    int textSize = 16;

    /**
     * Applied as the player's speed; applySettings resets values below 0.5 to 1.0.
     */
    private float playbackSpeed = 1.0f;

    /**
     * Set by the listener's onPlayerError and read and cleared by progressUpdater, which does the
     * UI teardown.
     */
    private boolean playerError = false;
    /**
     * Name of the chosen partner, used to grey their lines and to label the saved record; empty
     * until a thumbnail is tapped.
     */
    private String partnerName = "";

    public RecordFragment() {
    }

    /**
     * context and book must be set before setupViews, since it and the click handlers read them.
     * The no-argument constructor leaves both null until onCreateView takes them back.
     */
    @SuppressLint("ValidFragment")
    public RecordFragment(Context context, Course book, String url) {
        Utils.log("RecordFragment Init");
        this.context = context;
        this.book = book;
        // Kept in the arguments too, so a fragment that the system recreates through the empty
        // constructor has its book again.
        setArguments(new Bundle());
        getArguments().putSerializable("book", book);
    }

    /**
     * Must run after rootView is inflated and before setupViews, which dereferences every view
     * found here.
     */
    private void bindViews() {
        descriptionView = (TextView) rootView.findViewById(R.id.tvBookDes);
        namePartnerA = (TextView) rootView.findViewById(R.id.txtNamePartnerA);
        namePartnerB = (TextView) rootView.findViewById(R.id.txtNamePartnerB);
        recordText = (TextView) rootView.findViewById(R.id.txtRecord);
        thumbPartnerA = (ImageView) rootView.findViewById(R.id.imgThumbPartnerA);
        thumbPartnerB = (ImageView) rootView.findViewById(R.id.imgThumbPartnerB);
        progressBar = (ProgressBar) rootView.findViewById(R.id.progressBar);
        recordButton = (ImageButton) rootView.findViewById(R.id.imbRecord);
        savedRecordButton = (ImageButton) rootView.findViewById(R.id.imbSavedRecord);
    }

    private void setupViews() {

        // The plain dialogue is shown first and replaced below by coloured HTML only when a
        // partner is already selected.
        bookText = book.getDialog();
        descriptionView.setText(bookText);
        descriptionView.setMovementMethod(new ScrollingMovementMethod());

        namePartnerA.setText(book.getPartnerAName());
        // Picasso loads asynchronously and falls back to default_thumbnail when the load fails.
        Picasso.get().load(book.getPartnerAThumbUrl()).error(R.drawable.default_thumbnail).into(thumbPartnerA);
        namePartnerB.setText(book.getPartnerBName());
        Picasso.get().load(book.getPartnerBThumbUrl()).error(R.drawable.default_thumbnail).into(thumbPartnerB);

        // Restores the highlight when the view is rebuilt for the same fragment instance, since
        // selectedSpeaker is a field and outlives the view.
        if (selectedSpeaker == 0) {
            thumbPartnerA.setAlpha(1.0f);
            thumbPartnerB.setAlpha(0.2f);
            partnerName = book.getPartnerAName();
            descriptionView.setText(Html.fromHtml(buildHtml(book.getDialog(), partnerName)));

        } else if (selectedSpeaker == 1) {
            thumbPartnerA.setAlpha(0.2f);
            thumbPartnerB.setAlpha(1.0f);
            partnerName = book.getPartnerBName();
            descriptionView.setText(Html.fromHtml(buildHtml(book.getDialog(), partnerName)));
        }


        recordButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (selectedSpeaker != -1) {
                    //Check record audio permission
                    if (Utils.checkRecordAudioPermission(context)) {
                        // play toggles: it starts a take when nothing is playing and finishes the
                        // current take when something is.
                        play(book);
                    }
                } else {
                    //Choose person speak to record
                    Utils.showToast(context, context.getString(R.string.ChoosePartnerMessage));
                }
            }
        });

        savedRecordButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((PlayAudioBookActivity2) getActivity()).stopAudio();
                ((PlayAudioBookActivity2) getActivity()).hideBanner();
                //Show saved record
                Intent i = new Intent(context, SavedRecordActivity.class);
                i.putExtra("KEY_ACTIVITY_TITLE", getString(R.string.SaveRecordActivityTitle));
                startActivity(i);
            }
        });


        thumbPartnerA.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the partner already chosen does nothing; otherwise any running take is
                // abandoned, so the next play builds a player for the new partner.
                if (selectedSpeaker != 0) {

                    // Player and recorder are stopped before the switch, because play keeps
                    // reusing an existing player and would keep the old partner's audio.
                    stopPlayer();
                    stopRecording();

                    selectedSpeaker = 0;
                    currentUrl = book.getPartnerAMediaUrl();
                    thumbPartnerA.setAlpha(1.0f);
                    thumbPartnerB.setAlpha(0.2f);
                    partnerName = book.getPartnerAName();
                    descriptionView.setText(Html.fromHtml(buildHtml(book.getDialog(), partnerName)));

                }
            }
        });

        thumbPartnerB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectedSpeaker != 1) {

                    stopPlayer();
                    stopRecording();

                    selectedSpeaker = 1;
                    currentUrl = book.getPartnerBMediaUrl();
                    thumbPartnerA.setAlpha(0.2f);
                    thumbPartnerB.setAlpha(1.0f);
                    partnerName = book.getPartnerBName();
                    descriptionView.setText(Html.fromHtml(buildHtml(book.getDialog(), partnerName)));

                }
            }
        });
    }

    /**
     * Splits the text on newlines and wraps each line with Utils.colorize, grey when it contains
     * the partner's name followed by a colon, else black, joining lines with <br />. Example with
     * partnerName Anna: "Anna: Hi\nBen: Hello" gives Anna's line grey and Ben's black, each
     * followed by <br />. An empty name would match any line containing a colon.
     */
    private String buildHtml(String htmlText, String partnerName) {
        String result = "";
        // Each pass consumes one line and its newline, so the loop ends when no newline remains.
        while (htmlText.contains("\n")) {
            int end = htmlText.indexOf("\n");
            String line = htmlText.substring(0, end);
            String str;
            if (line.contains(partnerName + ":")) {
                str = Utils.colorize(line, "grey");
            } else {
                str = Utils.colorize(line, "black");
            }

            result += str + "<br />";

            // end + 1 skips the newline itself; a trailing newline leaves an empty remainder.
            htmlText = htmlText.substring(end + 1);
        }
        // The remainder after the last newline, possibly empty, is coloured and appended as the
        // final line.
        if (htmlText.trim() != null) {
            String str;
            if (htmlText.contains(partnerName + ":")) {
                str = Utils.colorize(htmlText, "grey");
            } else {
                str = Utils.colorize(htmlText, "black");
            }

            result += str + "<br />";
        }
        return result;
    }

    /**
     * Requires a non-null player, as do isPlaying and their callers, and also requires player.d()
     * to return true.
     */
    public boolean isPlaybackEnded() {
        return player.getPlaybackState() == Player.STATE_ENDED && player.d();
    }

    public boolean isPlaying() {
        return player.getPlaybackState() == Player.STATE_READY && player.d();
    }

    /**
     * Called from the listener when the player reaches STATE_ENDED. With repeat, only the stop
     * icon is kept. Otherwise the recorder is stopped before the player is released, and then the
     * dialog offers to keep the take described by savedRecord.
     */
    public void onPlaybackEnded() {

        Utils.log("xxx performOnEnd ---");
        if (repeat) {
            recordButton.setImageResource(R.drawable.ic_stop);
            recordText.setText(R.string.StopRecord);
        } else {
            recordButton.setImageResource(R.drawable.ic_baseline_mic_white_48);
            recordText.setText(R.string.StartRecord);

            stopRecording();
            stopPlayer();

            showSaveDialog(context);
        }
    }

    /**
     * Polls the player every 500 ms. Past idle and buffering, it hides the spinner. Idle with
     * playerError set, it shows an alert and tears down the take. Idle or buffering without an
     * error, it shows the spinner. It reposts itself at the end of every run; with player null no
     * branch matches, and only removeCallbacks in stopPlayer or onDestroy removes a pending run.
     */
    private Runnable  progressUpdater = new Runnable() {
        public void run() {
            if (player != null && player.getPlaybackState() != Player.STATE_IDLE && player.getPlaybackState() != Player.STATE_BUFFERING) {

                progressBar.setVisibility(View.GONE);

            } else if (player != null && (player.getPlaybackState() == Player.STATE_IDLE ? true : false) && playerError) {

                Utils.log("xxx player:  " + player);
                Utils.log("xxx player.getPlaybackState():  " + player.getPlaybackState());
                Utils.log("xxx isPlayerError:  " + playerError);

                //It is error -> stop audio
                DialogHelper.showConfirmDialog(context, -1, -1, R.string.Alert_connecttion_message_to_listen_audio);
                // The flag is cleared before teardown so one error produces one alert.
                playerError = false;
                progressBar.setVisibility(View.GONE);
                stopPlayer();
                stopRecording();
                recordButton.setImageResource(R.drawable.ic_baseline_mic_white_48);
                recordText.setText(R.string.StartRecord);
            } else if (player != null) {

                progressBar.setVisibility(View.VISIBLE);

            }

            handler.postDelayed(progressUpdater, 500);
        }
    };


    /**
     * First run comes 500 ms later; called once per newly built player.
     */
    public void startProgressUpdates() {
        handler.postDelayed(progressUpdater, 500);
    }

    /**
     * Called from onResume, so speed and text size changed elsewhere take effect when the user
     * returns. Example: a stored speed of 0.25 becomes 1.0, and a stored size of 8 becomes 16.
     */
    public void applySettings() {
        playbackSpeed = AppPreferences.getInstance().get("SPEED_NAME", Float.class);
        textSize = AppPreferences.getInstance().get("TEXT_SIZE_NAME", Integer.class);
        if (playbackSpeed < 0.5f) {
            playbackSpeed = 1.0f;
        }

        if (player != null) {
            // Pitch stays 1.0, so only the tempo of the speech changes.
            PlaybackParameters playbackParameters = new PlaybackParameters(playbackSpeed, 1.0f);
            player.setPlaybackParameters(playbackParameters);
            if (repeat) {
                player.g(Player.REPEAT_MODE_ALL);
            } else {
                player.g(Player.REPEAT_MODE_OFF);
            }
        }

        Utils.log(TAG + " tvsize " + textSize);
        if (textSize < 10) textSize = 16;
        // Runs whether or not a player exists, so the text size applies before any playback.
        descriptionView.setTextSize(textSize);
    }

    public void pausePlayback() {
        // A player still buffering would start once ready, so it is paused as well.
        if (player != null && (isPlaying() || player.getPlaybackState() == Player.STATE_BUFFERING)) {

            player.f(false);
            // With the button back at start, the next press takes play's existing-player branch
            // and resumes this same player.
            recordButton.setImageResource(R.drawable.ic_baseline_mic_white_48);
            recordText.setText(R.string.StartRecord);
        }
    }

    /**
     * Toggle entry point for the record button. A playing player means the take is finished and
     * the save dialog opens. Otherwise the stop UI is set first, then either the existing player
     * is resumed, restarting from 0 when it has ended without repeat, or a new take begins with a
     * recording and a fresh player.
     */
    public void play(Course book) {

        if (player != null && isPlaying()) {
            //Already playing: stop and offer to save the record
            stopRecording();
            stopPlayer();
            showSaveDialog(context);

        } else {

            recordText.setText(R.string.StopRecord);
            recordButton.setImageResource(R.drawable.ic_stop);
            try {
                if (player != null) {
                    if (!repeat && isPlaybackEnded()) {
                        player.seekTo(0);
                        player.f(true);
                    } else {
                        player.f(true);
                    }
                } else {
                    //Start record
                    startRecording();

                    //It is not player
                    progressBar.setVisibility(View.VISIBLE);

                    ExtractorMediaSource mediaSource = null;
                    Uri uri;

                    //Check file record exist or not
                    String catalog = book.getCatalog();
                    String audioUrl = "";
                    // Offline playback needs both partners' files under filesDir/catalog, even
                    // though only the selected one is played.
                    if (Utils.internalFileExists(context, catalog, book.getPartnerAAudioFileName()) &&
                            Utils.internalFileExists(context, catalog, book.getPartnerBAudioFileName())) {

                        //File is existed on internal storage, play offline
                        if (selectedSpeaker == 0) {
                            // Example: catalog c1 and file name a.mp3 give <filesDir>/c1/a.mp3.
                            audioUrl = context.getFilesDir().getAbsolutePath() + "/" + catalog + "/" + book.getPartnerAAudioFileName();
                        } else {
                            audioUrl = context.getFilesDir().getAbsolutePath() + "/" + catalog + "/" + book.getPartnerBAudioFileName();
                        }

                        Utils.logMessage(TAG, "play sound offline: " + audioUrl);

                        //ExoPlayer Init.
                        // 1. Create a default TrackSelector
                        DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
                        AdaptiveTrackSelection.Factory videoTrackSelectionFactory = new AdaptiveTrackSelection.Factory(bandwidthMeter);
                        DefaultTrackSelector trackSelector = new DefaultTrackSelector(videoTrackSelectionFactory);

                        // 2. Create the player
                        player = ExoPlayerFactory.newSimpleInstance(context, trackSelector);

                        // A scheme-less path, which the sources from DefaultDataSourceFactory read
                        // as a local file.
                        uri = new Uri.Builder().path(audioUrl).build();
                        // Produces DataSource instances through which media data is loaded.
                        DefaultDataSourceFactory dataSourceFactory =
                                new DefaultDataSourceFactory(context, "exoplayer_video");

                        // This is the MediaSource representing the media to be played.

                        mediaSource = new ExtractorMediaSource.Factory(dataSourceFactory).createMediaSource(uri);


                    } else {
                        // Same track selector and player setup as the offline branch; only the
                        // data source differs.
                        DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
                        AdaptiveTrackSelection.Factory videoTrackSelectionFactory = new AdaptiveTrackSelection.Factory(bandwidthMeter);
                        DefaultTrackSelector trackSelector = new DefaultTrackSelector(videoTrackSelectionFactory);

                        // 2. Create the player
                        player = ExoPlayerFactory.newSimpleInstance(context, trackSelector);

                        // Play online
                        if (selectedSpeaker == 0) {
                            audioUrl = book.getPartnerAMediaUrl();

                        } else {
                            audioUrl = book.getPartnerBMediaUrl();
                        }

                        Utils.logMessage(TAG, "play sound online: " + audioUrl);

                        // Uri.parse keeps the full remote URL, and DefaultHttpDataSourceFactory
                        // loads it over HTTP with "exoplayer_video" as the user agent.
                        uri = Uri.parse(audioUrl);

                        // Produces DataSource instances through which media data is loaded.
                        DefaultHttpDataSourceFactory dataSourceFactory =
                                new DefaultHttpDataSourceFactory("exoplayer_video");

                        // This is the MediaSource representing the media to be played.

                        mediaSource = new ExtractorMediaSource.Factory(dataSourceFactory).createMediaSource(uri);


                    }
                    // Prepare the player with the source.
                    player.prepare(mediaSource);

                    // Both branches start from position 0 once the media is prepared.
                    player.seekTo(0);
                    player.f(true);

                    // Apply playback speed and repeat mode
                    if (player != null) {
                        PlaybackParameters playbackParameters = new PlaybackParameters(playbackSpeed, 1.0f);
                        player.setPlaybackParameters(playbackParameters);
                        if (repeat) {
                            player.g(Player.REPEAT_MODE_ALL);
                        } else {
                            player.g(Player.REPEAT_MODE_OFF);
                        }
                    }


                    // Show progress update
                    startProgressUpdates();

                    player.e(new Player.EventListener() {

                        @Override
                        public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {

                        }

                        @Override
                        public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelectionArray) {

                        }

                        @Override
                        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {

                            Utils.log("xxx onPlayerStateChanged playbackState: " + playbackState);
                            Utils.log("xxx onPlayerStateChanged playWhenReady: " + playWhenReady);

                            // Only the end of playback is handled here; errors are merely flagged,
                            // and the polling runnable handles them on its next tick.
                            if (playbackState == Player.STATE_ENDED) {

                                onPlaybackEnded();

                            } else if (playerError) {

                                //Errors are handled by progressUpdater

                            }
                        }

                        @Override
                        public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
                        }

                        @Override
                        public void onPlayerError(ExoPlaybackException error) {

                            Utils.log("xxx onPlayerError error: " + error.getMessage());
                            // Read by progressUpdater once the player is back in STATE_IDLE.
                            playerError = true;

                        }

                        @Override
                        public void onSeekProcessed() {

                        }

                        @Override
                        public void h(int i) {

                        }

                        @Override
                        public void b(boolean b) {

                        }

                        @Override
                        public void c(int i) {

                        }
                    });
                }
            } catch (Exception e) {
                // Catches an IOException from startRecording and any failure while building or
                // starting the player.
                Utils.log("exoplayer error " + e.toString());
                // The take could not start: the button offers it again.
                recordText.setText(R.string.StartRecord);
                recordButton.setImageResource(R.drawable.ic_baseline_mic_white_48);
            }

        }
    }

    /**
     * Show save record dialog
     */
    public void showSaveDialog(Context context) {
        // Reuses the custom_exit_dialog layout, hides its three image actions and retitles it as a
        // save prompt. It is not cancelable, so the user must pick yes or no. It acts on
        // savedRecord from the latest startRecording and requires context to be an Activity.
        final AlertDialog.Builder builder = new AlertDialog.Builder(context);

        LayoutInflater inflater = ((Activity) context).getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.custom_exit_dialog, null);
        builder.setView(dialogView);
        AlertDialog dialog = builder.create();
        dialog.setCancelable(false);

        dialog.show();

        ImageView imageMoreApp = (ImageView) dialogView.findViewById(R.id.imgMoreApp);

        ImageView imageRate = (ImageView) dialogView.findViewById(R.id.imgRate);

        ImageView imageShare = (ImageView) dialogView.findViewById(R.id.imgShare);

        TextView btnYes = (TextView) dialogView.findViewById(R.id.txtYes);

        TextView btnNo = (TextView) dialogView.findViewById(R.id.txtNo);

        TextView txtTitle = (TextView) dialogView.findViewById(R.id.txtTitle);

        txtTitle.setText(R.string.SaveRecordConfirm);

        imageMoreApp.setVisibility(View.GONE);
        imageRate.setVisibility(View.GONE);
        imageShare.setVisibility(View.GONE);

        // A final reference so the click listeners below can cancel this dialog.
        final AlertDialog finalDialog = dialog;

        // Yes
        btnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Save data
                String token = AppPreferences.getInstance().get("RECORD_SAVED", String.class);
                Type type = new TypeToken<ArrayList<UserSession>>() {
                }.getType();
                ArrayList<UserSession> savedRecordList = (ArrayList<UserSession>) new Gson().fromJson(token, type);
                if (savedRecordList == null) {
                    savedRecordList = new ArrayList<UserSession>();
                }
                // Index 0 keeps the newest take first: a stored [r1, r2] becomes [new, r1, r2],
                // and the whole list is written back.
                savedRecordList.add(0, savedRecord);

                Gson printFormat = new Gson();

                AppPreferences.getInstance().put("RECORD_SAVED", printFormat.toJson(savedRecordList));

                finalDialog.cancel();

            }
        });

        // No
        btnNo.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                //Delete recorded file
                File file = new File(savedRecord.getFilePath());
                if (file.exists()) {
                    Utils.log(TAG + " record exists ->delete");
                    file.delete();
                }
                finalDialog.cancel();

            }
        });

    }


    /**
     * Start record audio
     */
    public void startRecording() throws IOException {
        // One timestamp both names the file and is stored on the record. Example: 12345 gives
        // <filesDir>/AudioRecord/12345.3gp.
        long timestamp = System.currentTimeMillis();

        File dir = context.getFilesDir();
        File path = new File(dir, "AudioRecord");
        if (!path.exists()) {
            // mkdir creates only this one level, which is enough because filesDir already exists.
            path.mkdir();
        }
        final String OUTPUT_FILE = path.getPath() + "/" + timestamp + ".3gp";

        Utils.log(" " + TAG + " OUTPUT_FILE: " + OUTPUT_FILE);

        // The record is labelled with the partner's name and keeps the book's catalog.
        savedRecord = new UserSession();
        savedRecord.setCatalog(book.getCatalog());
        // The label is the RecordName string, a space, then partnerName, for example "<RecordName>
        // Anna".
        savedRecord.setName(context.getString(R.string.RecordName)+" "+partnerName);
        savedRecord.setFilePath(OUTPUT_FILE);
        savedRecord.setTimestamp(timestamp);

        // MediaRecorder requires this order: source, output format, encoder, output file, then
        // prepare and start.
        recorder = new MediaRecorder();
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        recorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
        recorder.setOutputFile(savedRecord.getFilePath());

        try {
            recorder.prepare();
        } catch (Exception e) {
            Utils.log(TAG + " prepare() failed");
            // A recorder that can't prepare is released, and the take fails before it starts.
            recorder.release();
            recorder = null;
            // Rethrown so play's catch resets the button, with recorder already null for
            // stopRecording.
            throw e;
        }
        recorder.start();
    }

    /**
     * Called from partner switches, end of playback, errors, the save path and onDestroy; setting
     * recorder to null keeps a later call from stopping a released recorder.
     */
    public void stopRecording() {
        if (recorder != null) {
            recorder.stop();
            recorder.release();
            recorder = null;
        }
    }

    /**
     * Cancels pending progress polls before releasing, so no poll runs against a released player.
     * Setting player to null makes the next play start a fresh recording and player.
     */
    public void stopPlayer() {
        if (player != null) {
            Utils.log("xxx StopSound()");

            handler.removeCallbacks(progressUpdater);

            recordButton.setImageResource(R.drawable.ic_baseline_mic_white_48);
            recordText.setText(R.string.StartRecord);
            progressBar.setVisibility(View.GONE);

            player.stop();
            player.release();
            player = null;
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        Utils.log(TAG + " onActivityCreated");

        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Utils.log(TAG + " onCreateView");
        // A null book means the system created the fragment through the empty constructor, so
        // context and book come from the host activity and the arguments.
        if (book == null) {
            // Recreated by the system: the book comes back from the arguments.
            context = getActivity();
            book = (Course) getArguments().getSerializable("book");
        }

        //View
        rootView = inflater.inflate(R.layout.fragment_record, container, false);
        // Views are bound before setupViews reads them.
        bindViews();
        setupViews();
        return rootView;

    }

    @Override
    public void onDestroy() {
        Utils.log(TAG + " onDestroy");
        super.onDestroy();
        // Needed even though stopPlayer cancels polls, because stopPlayer skips everything when
        // player is null.
        handler.removeCallbacks(progressUpdater);
        stopPlayer();
        stopRecording();

        // Adds this fragment's destruction to the shared static counter in OnlineConfig.
        OnlineConfig.interstitialFrameCounter++;
    }

    @Override
    public void onPause() {
        Utils.log(TAG + " onPause");
        super.onPause();
        // Only playback is paused; the recorder is not stopped here.
        pausePlayback();
    }

    @Override
    public void onResume() {
        super.onResume();
        Utils.log(TAG + " onResume");
        // Views already exist because onCreateView runs before onResume.
        applySettings();
    }

    @Override
    public void onStart() {
        super.onStart();
        Utils.log(TAG + " onStart");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Utils.log(TAG + " onViewCreated");
        super.onViewCreated(view, savedInstanceState);
    }
}
