// Stand-in for ExoPlayer, which can't be had here: it hands the playing to
// android.media.MediaPlayer (the source's file path or URL) and reports as ExoPlayer does:
// states 1 idle, 2 buffering, 3 ready, 4 ended, with listener calls posted to the main thread.
package com.google.android.exoplayer2;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.google.android.exoplayer2.source.ExtractorMediaSource;

import java.util.ArrayList;
import java.util.List;

public class SimpleExoPlayer implements Player {
    private final List<Player.EventListener> listeners = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private MediaPlayer mediaPlayer;
    private boolean prepared;
    private int state = STATE_IDLE;
    private boolean playWhenReady;
    private int repeatMode = REPEAT_MODE_OFF;
    private float speed = 1f;
    private int pendingSeekMillis;

    SimpleExoPlayer(Context context) {
    }

    /** Adds a listener. */
    public void e(Player.EventListener listener) {
        listeners.add(listener);
    }

    public void prepare(ExtractorMediaSource source) {
        // Unlike ExoPlayer, whose release() leaves the player unusable, release here only drops
        // the MediaPlayer, and each prepare builds a new one.
        release();
        mediaPlayer = new MediaPlayer();
        setState(STATE_BUFFERING);
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer player) {
                prepared = true;
                if (pendingSeekMillis > 0) {
                    player.seekTo(pendingSeekMillis);
                }
                setState(STATE_READY);
                if (playWhenReady) {
                    start();
                }
            }
        });
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer player) {
                // A loop restarts with no position discontinuity reported, where ExoPlayer calls
                // onPositionDiscontinuity at each repeat.
                if (repeatMode == REPEAT_MODE_ALL) {
                    player.seekTo(0);
                    start();
                } else {
                    setState(STATE_ENDED);
                }
            }
        });
        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer player, int what, int extra) {
                fail("MediaPlayer error " + what + " " + extra);
                return true;
            }
        });
        Uri uri = source.getUri();
        try {
            mediaPlayer.setDataSource(uri.getScheme() == null ? uri.getPath() : uri.toString());
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            fail("Source error: " + e);
        }
    }

    private void start() {
        mediaPlayer.start();
        if (speed != 1f) {
            mediaPlayer.setPlaybackParams(new PlaybackParams().setSpeed(speed));
        }
    }

    private void fail(final String message) {
        prepared = false;
        // The drop to idle on error reaches listeners only through onPlayerError, with no
        // onPlayerStateChanged call as ExoPlayer makes.
        state = STATE_IDLE;
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (Player.EventListener listener : new ArrayList<>(listeners)) {
                    listener.onPlayerError(new ExoPlaybackException(message));
                }
            }
        });
    }

    private void setState(int newState) {
        state = newState;
        final boolean play = playWhenReady;
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (Player.EventListener listener : new ArrayList<>(listeners)) {
                    listener.onPlayerStateChanged(play, newState);
                }
            }
        });
    }

    public int getPlaybackState() {
        return state;
    }

    /** Whether it plays as soon as it is ready. */
    public boolean d() {
        return playWhenReady;
    }

    /** Sets whether it plays as soon as it is ready: plays or pauses a ready player. */
    public void f(boolean playWhenReady) {
        this.playWhenReady = playWhenReady;
        if (state == STATE_READY) {
            if (playWhenReady) {
                start();
            } else {
                mediaPlayer.pause();
            }
        }
        // Listeners get onPlayerStateChanged even when neither the flag nor the state changed,
        // while ExoPlayer calls it only on a change.
        setState(state);
    }

    /** Sets the repeat mode: REPEAT_MODE_ALL starts over at the end. */
    public void g(final int repeatMode) {
        this.repeatMode = repeatMode;
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (Player.EventListener listener : new ArrayList<>(listeners)) {
                    listener.h(repeatMode);
                }
            }
        });
    }

    public void setPlaybackParameters(final PlaybackParameters parameters) {
        speed = parameters.speed;
        if (prepared && mediaPlayer.isPlaying()) {
            mediaPlayer.setPlaybackParams(new PlaybackParams().setSpeed(speed));
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (Player.EventListener listener : new ArrayList<>(listeners)) {
                    listener.onPlaybackParametersChanged(parameters);
                }
            }
        });
    }

    public void seekTo(long positionMillis) {
        if (!prepared) {
            pendingSeekMillis = (int) positionMillis;
            return;
        }
        mediaPlayer.seekTo((int) positionMillis);
        if (state == STATE_ENDED) {
            setState(STATE_READY);
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (Player.EventListener listener : new ArrayList<>(listeners)) {
                    listener.onSeekProcessed();
                }
            }
        });
    }

    public long getDuration() {
        // Before preparation the length reads 0 here, where ExoPlayer gives C.TIME_UNSET for an
        // unknown duration.
        return prepared ? mediaPlayer.getDuration() : 0;
    }

    public long getCurrentPosition() {
        return prepared ? mediaPlayer.getCurrentPosition() : pendingSeekMillis;
    }

    public void stop() {
        if (prepared) {
            mediaPlayer.stop();
        }
        prepared = false;
        setState(STATE_IDLE);
    }

    public void release() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        prepared = false;
    }
}
