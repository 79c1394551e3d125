/*
 * Plays one course's audio with ExoPlayer, shows its dialog text, and lets the user bookmark the
 * course, send the text to a translator, and tune speed, repeat and text size. onCreateView binds
 * the views, and setupContent then wires the buttons. The play button drives play, which builds a
 * player from a local file when one exists under the app's files directory and from the media URL
 * otherwise. A Handler loop, progressUpdater, runs every 100 ms: it mirrors the player's position
 * on the seek bar and labels, and it turns a reported player error into a dialog and a full stop.
 * Settings live in AppPreferences and are read back in onResume. Bookmarks are a Gson-serialized
 * list kept under one preference key.
 */
package com.bridedor.EnglishViaY.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.ExoPlayerFactory;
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
import com.bridedor.EnglishViaY.ads.OnlineConfig;
import com.bridedor.EnglishViaY.ads.ProgressUtils;
import com.bridedor.EnglishViaY.ads.DialogHelper;
import com.bridedor.EnglishViaY.ads.Utils;
import com.bridedor.EnglishViaY.model.AppPreferences;
import com.bridedor.EnglishViaY.model.Course;

import java.util.ArrayList;
import java.util.List;


/**
 * The fragment is its own seek-bar listener, so a drag can halt the progress loop, seek the player
 * and restart the loop.
 */
public class ListenFragment extends Fragment implements SeekBar.OnSeekBarChangeListener {
    /**
     * Inflated in onCreateView; bindViews reads every widget from it.
     */
    private View rootView;
    /**
     * Set either by the book constructor or, after recreation, to the hosting activity in
     * onCreateView; dialogs, the translator lookup and player creation all use it.
     */
    private Context context;

    private TextView txtDescription, txtCurrentDuration, txtTitle, txtTitleDialog, txtTotalDuration;
    private ImageButton imgPlay;

    /**
     * Null until play first builds it, and null again after stopPlayback releases it.
     */
    private SimpleExoPlayer player;
    private ImageView imgTranslate, imgThumb, imgBookmark, imgSettings;

    private SeekBar songProgressBar;
    private ProgressBar progressBar;
    /**
     * The book's dialog text, which the translate button hands to openTranslator.
     */
    private String currentText = null;
    /**
     * The Handler binds to the looper of the thread that creates the fragment; progressUpdater
     * reposts itself on it.
     */
    private Handler mHandler = new Handler();

    private Course book;
    /**
     * Bookmarked courses decoded from the BOOKMARKED_NAME preference; each toggle writes the whole
     * list back.
     */
    ArrayList<Course> bookmarks;

    /**
     * These defaults hold until loadPreferences replaces them in onResume; the settings dialog
     * edits them in place.
     */
    boolean repeatMode = false;
    int textSize = 16;
    float speed = 1.0f;

    private boolean bookmarked = false;

    /**
     * Set by the player's error callback and cleared by progressUpdater once it has shown the
     * alert.
     */
    private boolean isPlayerError = false;

    public ListenFragment() {
    }

    /**
     * Only this constructor sets context and book. onCreateView reads book, so a fragment that
     * the system rebuilds with the no-argument constructor takes both back there.
     */
    public ListenFragment(Context context, Course book, String sourceUrl) {
        Utils.log("ListenFragment Init");
        this.context = context;
        this.book = book;
        // Kept in the arguments too, so a fragment that the system recreates through the empty
        // constructor has its book again.
        setArguments(new Bundle());
        getArguments().putSerializable("book", book);
    }

    /**
     * Each tick takes one of three branches. A ready or ended player updates the labels and the
     * bar; an idle player after an error shows the alert and stops; any other live player shows
     * the spinner. When player is null no branch runs, but the tick still reposts itself, so the
     * loop lasts until a seek drag or onDestroy removes it.
     */
    private Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            // Displaying Total Duration time
            if (player != null && player.getPlaybackState() != Player.STATE_IDLE && player.getPlaybackState() != Player.STATE_BUFFERING) {
                // This branch is reached in READY or ENDED, so a paused or finished track still
                // shows its last position.
                long totalDuration = player.getDuration();
                long currentDuration = player.getCurrentPosition();
                txtTotalDuration.setText("" + ProgressUtils.formatDuration(totalDuration));
                txtCurrentDuration.setText("" + ProgressUtils.formatDuration(currentDuration));

                // Updating progress bar
                int progress = ProgressUtils.percentOf(currentDuration, totalDuration);
                // play sets the bar's max to 100, so progress is read on a 0–100 scale.
                songProgressBar.setProgress(progress);

                progressBar.setVisibility(View.GONE);
                songProgressBar.setEnabled(true);
            } else if (player != null && player.getPlaybackState() == Player.STATE_IDLE && isPlayerError) {
                Utils.log("xxx player:  " + player);
                Utils.log("xxx player.getPlaybackState():  " + player.getPlaybackState());
                Utils.log("xxx isPlayerError:  " + isPlayerError);
                // Uses the stored context, which onCreateView fills in after recreation.
                DialogHelper.showConfirmDialog(context, -1, -1, R.string.Alert_connecttion_message_to_listen_audio);
                isPlayerError = false;

                progressBar.setVisibility(View.GONE);
                songProgressBar.setEnabled(false);
                // Releases the player and nulls it, so later ticks match no branch until play
                // builds a new one.
                stopPlayback();

                imgPlay.setImageResource(R.drawable.ic_play_circle_white_48dp);
            } else if (player != null) {
                Utils.log("xxx init player:  " + player);
                progressBar.setVisibility(View.VISIBLE);
                songProgressBar.setEnabled(false);
            }
            // Running this thread after 100 milliseconds
            mHandler.postDelayed(this, 100);
        }
    };

    @Override
    public void onDestroy() {
        Utils.log("ListenFragment onDestroy");
        super.onDestroy();
        // The loop is removed before the player is released, so no tick runs against a released
        // player.
        mHandler.removeCallbacks(progressUpdater);

        stopPlayback();
        // Advances the shared interstitial counter once for each destroyed fragment.
        OnlineConfig.interstitialFrameCounter++;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        Utils.log("ListenFragment onActivityCreated");
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Utils.log("ListenFragment onViewCreated");
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        Utils.log("ListenFragment onCreateView");
        if (book == null) {
            // Recreated by the system: the book comes back from the arguments.
            context = getActivity();
            book = (Course) getArguments().getSerializable("book");
        }

        // bindViews must run before setupContent, because setupContent uses every bound view.
        rootView = inflater.inflate(R.layout.fragment_listen, container, false);
        bindViews();
        setupContent();
        return rootView;
    }

    /**
     * Shows the book's dialog, catalog, title and thumbnail, and wires the bookmark, translate,
     * settings and play buttons.
     */
    private void setupContent() {
        currentText = book.getDialog();

        songProgressBar.setEnabled(false);
        txtTitleDialog.setText(book.getCatalog());
        txtTitle.setText(book.getTitle());

        txtDescription.setText(currentText);

        txtDescription.setMovementMethod(new ScrollingMovementMethod());
        Picasso.get().load(book.getThumbnailUrl()).error(R.drawable.default_thumbnail).into(imgThumb);

        // Reset because onCreateView can run again on the same instance; the scan below sets it
        // again.
        bookmarked = false;

        // Reads the whole bookmark list as JSON; Gson yields null when nothing is stored, a case
        // handled below.
        String backup = AppPreferences.getInstance().get("BOOKMARKED_NAME", String.class);
        bookmarks = new com.google.gson.Gson().fromJson(backup, new com.google.gson.reflect.TypeToken<ArrayList<Course>>() {
        }.getType());

        Utils.log("lllllllllll bookmarkArray: " + bookmarks);

        // A course counts as bookmarked when both its title and its catalog match. If the list is
        // non-empty but has no match, the star keeps the background from the layout.
        if (bookmarks != null && bookmarks.size() != 0) {
            for (int i = 0; i < bookmarks.size(); i++) {
                // contentEquals compares characters, so copies decoded by Gson still match the
                // live book.
                if (bookmarks.get(i).getTitle().contentEquals(book.getTitle()) &&
                        bookmarks.get(i).getCatalog().contentEquals(book.getCatalog())) {
                    imgBookmark.setBackgroundResource(R.drawable.ic_star_yellow_48dp);
                    bookmarked = true;
                    break;
                }
            }
        } else {
            imgBookmark.setBackgroundResource(R.drawable.ic_star_border_black_48dp);
            // An empty stored list is kept and only a missing one is replaced, so after this point
            // the click handler can always add to bookmarks.
            if (bookmarks == null) bookmarks = new ArrayList<>();
        }
        imgBookmark.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Removal uses the same title-and-catalog match, so it finds a stored copy even
                // when that copy is a different object from book.
                if (bookmarked) {
                    for (int i = 0; i < bookmarks.size(); i++) {
                        if (bookmarks.get(i).getTitle().contentEquals(book.getTitle()) &&
                                bookmarks.get(i).getCatalog().contentEquals(book.getCatalog())) {
                            Course course = bookmarks.get(i);
                            bookmarks.remove(course);
                            imgBookmark.setBackgroundResource(R.drawable.ic_star_border_black_48dp);
                            bookmarked = false;
                            break;
                        }
                    }
                } else {
                    // Appends the current book; the bookmarked flag stops this screen from adding
                    // it twice in a row.
                    bookmarks.add(book);
                    imgBookmark.setBackgroundResource(R.drawable.ic_star_yellow_48dp);
                    bookmarked = true;
                }
                // The full list is rewritten on every toggle, so the stored JSON stays in step
                // with bookmarks.
                String backIds = new com.google.gson.Gson().toJson(bookmarks);
                AppPreferences.getInstance().put("BOOKMARKED_NAME", backIds);
            }
        });

        imgTranslate.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                openTranslator(context, currentText);
            }
        });

        imgSettings.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                SettingsDialog settingsDialog = new SettingsDialog();
                // SettingsDialog is an inner class, so its controls change this fragment's
                // repeatMode, speed and textSize directly.
                settingsDialog.show(context, "setting");
            }
        });

        imgPlay.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // The same button toggles: play pauses a playing player and otherwise starts or
                // reuses one.
                play(book);
            }
        });

        songProgressBar.setOnSeekBarChangeListener(this);
    }

    /**
     * Must run before setupContent, stopPlayback or progressUpdater touch these fields.
     */
    private void bindViews() {
        txtDescription = (TextView) rootView.findViewById(R.id.tvBookDes);
        songProgressBar = (SeekBar) rootView.findViewById(R.id.songProgressBar);
        txtCurrentDuration = (TextView) rootView.findViewById(R.id.songCurrentDurationLabel);
        txtTitleDialog = (TextView) rootView.findViewById(R.id.txtTitleCategory);
        txtTitle = (TextView) rootView.findViewById(R.id.txtTitle);
        txtTotalDuration = (TextView) rootView.findViewById(R.id.songTotalDurationLabel);

        progressBar = (ProgressBar) rootView.findViewById(R.id.progressBar);
        imgThumb = (ImageView) rootView.findViewById(R.id.imgThumbBook);
        imgTranslate = (ImageView) rootView.findViewById(R.id.imgTranslate);
        imgBookmark = (ImageView) rootView.findViewById(R.id.imgBookmark);
        imgSettings = (ImageView) rootView.findViewById(R.id.imgSettup);
        imgPlay = (ImageButton) rootView.findViewById(R.id.imbPlay);
    }

    //------------------------ METHODS ----------------------------

    @Override
    public void onPause() {
        Utils.log("ListenFragment onPause");
        super.onPause();
        // Pauses rather than stops, so the player and its position survive a trip to the
        // background.
        pausePlayback();
    }

    @Override
    public void onResume() {
        super.onResume();
        Utils.log("ListenFragment onResume");

        // Text size is applied at once. Speed and repeat reach the player only when play
        // builds a new one or when the settings dialog is closed.
        loadPreferences();
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // remove message Handler from updating progress bar
        mHandler.removeCallbacks(progressUpdater);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Removed again so that startProgressUpdates below leaves only one pending tick.
        mHandler.removeCallbacks(progressUpdater);
        // The int cast holds durations up to about 24 days in milliseconds.
        int totalDuration = (int) player.getDuration();
        // Converts the bar's 0–100 value back to a position in milliseconds through ProgressUtils.
        int currentPosition = ProgressUtils.percentToMillis(seekBar.getProgress(), totalDuration);
        // forward or backward to certain seconds
        player.seekTo(currentPosition);
        // update timer progress again
        startProgressUpdates();
    }

    /**
     * Builds a modal dialog bound to the fragment's fields. The switch and buttons edit
     * repeatMode, speed and textSize live. Only the close button saves the values and pushes speed
     * and repeat to an existing player.
     */
    public class SettingsDialog {

        public void show(Context context, String source) {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // The dialog cannot be cancelled, so the close button is the only way out and the only
            // place the settings get saved.
            dialog.setCancelable(false);
            dialog.setContentView(R.layout.customer_dialog);

            Switch switchBt = (Switch) dialog.findViewById(R.id.switchBt);
            switchBt.setChecked(repeatMode);
            switchBt.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean repeat) {
                    repeatMode = repeat;
                }
            });

            final TextView txtSpeedSize = (TextView) dialog.findViewById(R.id.txtSpeedSize);
            txtSpeedSize.setText(speed + "x");
            final ImageView imgSpeedDown = (ImageView) dialog.findViewById(R.id.imgSpeedDown);
            imgSpeedDown.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Speed moves in steps of 0.25 between 0.5 and 2.0, so from 1.0 the down
                    // button gives 0.75, then 0.5, then stays at 0.5.
                    adjustSpeed(-0.25f);
                    txtSpeedSize.setText(speed + "x");
                }
            });
            final ImageView imgSpeedUp = (ImageView) dialog.findViewById(R.id.imgSpeedUp);
            imgSpeedUp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    adjustSpeed(0.25f);
                    txtSpeedSize.setText(speed + "x");
                }
            });
            final TextView txtTextSize = (TextView) dialog.findViewById(R.id.txtTextSize);
            txtTextSize.setText("" + textSize);
            final ImageView imgZoomOut = (ImageView) dialog.findViewById(R.id.imgZoomout);
            imgZoomOut.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Text size moves in steps of 2 between 10 and 26, and the description resizes
                    // at once, before the settings are saved.
                    changeTextSize(-2);
                    txtTextSize.setText("" + textSize);
                }
            });
            final ImageView imgZoomIn = (ImageView) dialog.findViewById(R.id.imgZoomin);
            imgZoomIn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    changeTextSize(2);
                    txtTextSize.setText("" + textSize);
                }
            });
            Button btnClose = (Button) dialog.findViewById(R.id.btn_dialog);
            btnClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppPreferences.getInstance().put("TEXT_SIZE_NAME", textSize);
                    AppPreferences.getInstance().put("SPEED_NAME", speed);
                    AppPreferences.getInstance().put("REPEAT_MODE_NAME", repeatMode);

                    // With no player yet, these settings are applied when play builds one.
                    if (player != null) {
                        // The second argument is pitch, held at 1 so that only the tempo changes.
                        PlaybackParameters playbackParameters = new PlaybackParameters(speed, 1f);
                        player.setPlaybackParameters(playbackParameters);
                        if (repeatMode) player.g(Player.REPEAT_MODE_ALL);
                        else player.g(Player.REPEAT_MODE_OFF);
                    }
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    }

    /**
     * Posts the first tick after 100 ms; from then on progressUpdater keeps reposting itself.
     */
    public void startProgressUpdates() {
        mHandler.postDelayed(progressUpdater, 100);
    }

    /**
     * Reads the three settings back and repairs low values: a speed below 0.5 becomes 1.0 and a
     * text size below 10 becomes 16. Values above the ranges are kept as read.
     */
    public void loadPreferences() {
        repeatMode = AppPreferences.getInstance().get("REPEAT_MODE_NAME", Boolean.class);
        speed = AppPreferences.getInstance().get("SPEED_NAME", Float.class);
        textSize = AppPreferences.getInstance().get("TEXT_SIZE_NAME", Integer.class);
        if (speed < 0.5f) speed = 1f;
        if (textSize < 10) textSize = 16;
        // The null check lets this method run before bindViews has set the view.
        if (txtDescription != null) txtDescription.setTextSize(textSize);
    }

    /**
     * Adds value to speed and clamps the result to 0.5–2.0. For example, 1.75 + 0.25 gives 2.0,
     * which is kept, while 2.0 + 0.25 is pulled back to 2.0. Only the field changes; the player
     * picks it up when the settings dialog closes or play builds a new player.
     */
    public void adjustSpeed(float value) {
        speed = speed + value;
        if (speed > 2.0f) {
            speed = 2.0f;
        } else if (speed < 0.5f) {
            speed = 0.5f;
        }
        Utils.log("speedAudio : " + speed);
    }

    /**
     * Adds value to textSize, clamps the result to 10–26 and applies it to the description. For
     * example, 24 + 4 gives 28, which is clamped to 26. The view must already be bound.
     */
    public void changeTextSize(int value) {
        textSize = textSize + value;
        if (textSize > 26) {
            textSize = 26;
        } else if (textSize < 10) {
            textSize = 10;
        }
        txtDescription.setTextSize(textSize);
        Utils.log("textsize : " + textSize);
    }

    /**
     * Looks for an activity from the translate package that accepts the text and launches it with
     * that text. If none is found, it shows a dialog offering the app's Play Store page. Any
     * exception is caught and printed, and the user sees nothing.
     */
    public void openTranslator(Context context, String text) {
        try {
            Intent sendIntent = new Intent();
            sendIntent.setType("text/plain");

            // ACTION_PROCESS_TEXT exists from API 23; older systems fall back to a plain share
            // with EXTRA_TEXT.
            if (Build.VERSION.SDK_INT >= 23) {
                sendIntent.setAction(Intent.ACTION_PROCESS_TEXT);
                sendIntent.putExtra(Intent.EXTRA_PROCESS_TEXT, text);
            } else {
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, text);
            }

            List<ResolveInfo> resInfoList = context.getPackageManager().queryIntentActivities(sendIntent, 0);
            for (ResolveInfo resInfo : resInfoList) {
                // Matches on a substring of the package name and takes the first hit in the order
                // the package manager returns.
                if (resInfo.activityInfo.packageName.contains("com.google.android.apps.translate")) {
                    // Setting the component makes the intent explicit, so no chooser appears.
                    sendIntent.setComponent(new ComponentName(resInfo.activityInfo.packageName, resInfo.activityInfo.name));
                    startActivity(sendIntent);
                    return;
                }
            }
            // It was not found!
            final AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
            // Casts context to Activity to get its layout inflater.
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            View layout = inflater.inflate(R.layout.custom_confirm_dialog, null);
            alertDialog.setView(layout);
            final AlertDialog dialog = alertDialog.create();
            // The dialog is shown first, then its title, icon and click handler are filled in on
            // the live layout.
            dialog.setCancelable(true);
            dialog.show();

            LinearLayout layoutContent = layout.findViewById(R.id.layoutContent);
            ImageView imgWarning = layout.findViewById(R.id.imgWarning);
            TextView txtTitle = layout.findViewById(R.id.txtTitle);
            TextView btnYes = layout.findViewById(R.id.txtYes);
            txtTitle.setText(R.string.Alert_download_translate_app);
            imgWarning.setImageResource(R.drawable.img_translate);

            btnYes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.cancel();
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.google.android.apps.translate"));
                    context.startActivity(intent);
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing when there is no player, or when the player is neither playing nor buffering;
     * the play icon is set back only when one of those states held.
     */
    public void pausePlayback() {
        if (player != null) {
            // A player still buffering would start once ready, so it is paused as well.
            if (isPlaying() || player.getPlaybackState() == Player.STATE_BUFFERING) {
                player.f(false);
                imgPlay.setImageResource(R.drawable.ic_play_circle_white_48dp);
            }
        }
    }

    /**
     * A playing player is paused. Otherwise the icon turns to pause and either the existing player
     * is reused, or a new one is built, given speed and repeat, and given a listener, and the
     * progress loop starts.
     */
    public void play(Course book) {
        if (player != null && isPlaying()) {
            pausePlayback();
            return;
        }
        imgPlay.setImageResource(R.drawable.ic_pause_circle_white_48dp);
        try {
            if (player != null) {
                // With repeat on, the player is left where it is; only a track that has ended with
                // repeat off is rewound to 0, and the bar is reset to match.
                if (!repeatMode && isPlaybackEnded()) {
                    songProgressBar.setProgress(0);
                    player.seekTo(0);
                    player.f(true);
                } else {
                    player.f(true);
                }

            } else {
                // A max of 100 matches the percentage scale used by progressUpdater and
                // onStopTrackingTouch.
                songProgressBar.setProgress(0);
                songProgressBar.setMax(100);
                // The spinner stays up and the bar stays locked until progressUpdater sees a ready
                // state.
                progressBar.setVisibility(View.VISIBLE);
                songProgressBar.setEnabled(false);

                ExtractorMediaSource mediaSource;
                // check if it is available offline
                if (Utils.internalFileExists(context, book.getCatalog(), book.getAudioFileName())) {
                    // Local layout is filesDir/<catalog>/<audio file name>, the same pair checked
                    // above.
                    String soundPath = context.getFilesDir().getAbsolutePath() + "/" + book.getCatalog() + "/" + book.getAudioFileName();
                    Utils.logMessage("ListenFragment", "play sound offline: " + soundPath);

                    // Create a default TrackSelector
                    DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();

                    // Create the player
                    DefaultTrackSelector trackSelectorDef = new DefaultTrackSelector(new AdaptiveTrackSelection.Factory(bandwidthMeter));
                    player = ExoPlayerFactory.newSimpleInstance(context, trackSelectorDef);

                    String uri;
                    uri = soundPath;
                    // A path-only Uri with no scheme, which DefaultDataSourceFactory reads as a
                    // local file.
                    Uri audioUri = new Uri.Builder().path(uri).build();
                    DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(
                            context, "exoplayer_video");
                    mediaSource = new ExtractorMediaSource.Factory(dataSourceFactory).createMediaSource(
                            audioUri);
                } else {
                    Utils.logMessage("ListenFragment", "play sound online: " + book.getMediaUrl());
                    DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
                    DefaultTrackSelector trackSelectorDef = new DefaultTrackSelector(new AdaptiveTrackSelection.Factory(bandwidthMeter));
                    player = ExoPlayerFactory.newSimpleInstance(context, trackSelectorDef);

                    String uri;
                    uri = book.getMediaUrl();
                    Uri audioUri = Uri.parse(uri);
                    // Remote audio streams over HTTP, with "exoplayer_video" sent as the user
                    // agent.
                    DefaultHttpDataSourceFactory dataSourceFactory = new DefaultHttpDataSourceFactory("exoplayer_video");
                    mediaSource = new ExtractorMediaSource.Factory(dataSourceFactory).createMediaSource(
                            audioUri);
                }

                // Shared by both branches once mediaSource is set; speed and repeat are applied
                // just after.
                player.prepare(mediaSource);
                player.seekTo(0);
                player.f(true);

                if (player != null) {
                    PlaybackParameters playbackParameters = new PlaybackParameters(speed, 1f);
                    player.setPlaybackParameters(playbackParameters);
                    if (repeatMode) player.g(Player.REPEAT_MODE_ALL);
                    else player.g(Player.REPEAT_MODE_OFF);
                }
                // The loop is started here only for a newly built player; a reused player depends
                // on the loop still being posted.
                startProgressUpdates();

                player.e(new Player.EventListener() {
                    @Override
                    public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

                    }

                    @Override
                    public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {

                    }

                    @Override
                    public void onTracksChanged(com.google.android.exoplayer2.source.TrackGroupArray trackGroups, com.google.android.exoplayer2.trackselection.TrackSelectionArray trackSelections) {

                    }

                    @Override
                    public void b(boolean isLoading) {

                    }

                    @Override
                    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                        Utils.log("xxx onPlayerStateChanged playbackState: " + playbackState);
                        Utils.log("xxx onPlayerStateChanged playWhenReady: " + playWhenReady);
                        if (playbackState == Player.STATE_ENDED) {
                            onPlaybackEnded();
                        } else {
                        }
                    }

                    @Override
                    public void h(int repeatMode) {

                    }

                    @Override
                    public void onPlayerError(com.google.android.exoplayer2.ExoPlaybackException error) {
                        Utils.log("xxx onPlayerError error: " + error.getMessage());
                        // Only sets the flag. The dialog and cleanup wait until progressUpdater
                        // sees it idle.
                        isPlayerError = true;
                    }

                    @Override
                    public void onSeekProcessed() {

                    }

                    @Override
                    public void c(int reason) {

                    }
                });

            }
        } catch (Exception ex) {
            Utils.log("exoplayer error " + ex.toString());
        }
    }

    /**
     * Needs a non-null player; play and pausePlayback check player before calling it.
     */
    public boolean isPlaying() {
        return player.getPlaybackState() == Player.STATE_READY && player.d();
    }

    /**
     * Same shape as isPlaying but for STATE_ENDED; play uses it to decide whether to rewind.
     */
    public boolean isPlaybackEnded() {
        return player.getPlaybackState() == Player.STATE_ENDED && player.d();
    }

    /**
     * Resets the playback UI to zero. If a player exists, it is also stopped, released and
     * dropped, so the next play builds a fresh one. The UI reset runs even with no player, but it
     * needs the views bound.
     */
    public void stopPlayback() {
        mHandler.removeCallbacks(progressUpdater);
        imgPlay.setImageResource(R.drawable.ic_play_circle_white_48dp);
        progressBar.setVisibility(View.GONE);
        songProgressBar.setProgress(0);
        songProgressBar.setEnabled(false);
        txtTotalDuration.setText("" + ProgressUtils.formatDuration(0));
        txtCurrentDuration.setText("" + ProgressUtils.formatDuration(0));

        if (player != null) {
            Utils.log("xxx StopSound()");

            player.stop();
            player.release();
            player = null;
        }
    }


    /**
     * Called by the player listener on STATE_ENDED. With repeat on, the pause icon is kept;
     * otherwise the play icon is shown, and the next press goes to play.
     */
    public void onPlaybackEnded() {
        Utils.log("xxx performOnEnd ---");
        if (repeatMode) {
            imgPlay.setImageResource(R.drawable.ic_pause_circle_white_48dp);
        } else
            imgPlay.setImageResource(R.drawable.ic_play_circle_white_48dp);
    }

}
