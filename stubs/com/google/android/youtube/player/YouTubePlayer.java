// Stand-in for the YouTube player API, which can't be had here: it takes a video id, plays,
// pauses and seeks on the clock, and tells its listeners; no video is rendered. A video's length
// is unknown here until a test gives it with setDurationMillisForTest.
package com.google.android.youtube.player;

import android.os.SystemClock;

public class YouTubePlayer {
    private String videoId;
    private boolean playing;
    private int durationMillis;
    private int positionMillis;
    private long playingSince;
    private PlayerStateChangeListener stateListener;
    private PlaybackEventListener playbackListener;

    public enum PlayerStyle {
        DEFAULT, CHROMELESS
    }

    public enum ErrorReason {
        UNKNOWN
    }

    public interface Provider {
        void initialize(String developerKey, OnInitializedListener listener);
    }

    public interface OnInitializedListener {
        void onInitializationSuccess(Provider provider, YouTubePlayer player, boolean wasRestored);

        void onInitializationFailure(Provider provider, YouTubeInitializationResult result);
    }

    public interface PlaybackEventListener {
        void onPlaying();

        void onPaused();

        void onStopped();

        void onBuffering(boolean isBuffering);

        void onSeekTo(int newPositionMillis);
    }

    public interface PlayerStateChangeListener {
        void a();

        void onLoaded(String videoId);

        void b();

        void c();

        void e();

        void onError(ErrorReason reason);
    }

    /** Loads the video with this id, from its start. */
    public void a(String videoId) {
        this.videoId = videoId;
        positionMillis = 0;
        if (stateListener != null) {
            stateListener.onLoaded(videoId);
        }
    }

    public String getVideoIdForTest() {
        return videoId;
    }

    public void setDurationMillisForTest(int durationMillis) {
        this.durationMillis = durationMillis;
    }

    public void b(boolean flag) {
    }

    public void d(boolean flag) {
    }

    public void play() {
        if (videoId == null || playing) {
            return;
        }
        playing = true;
        playingSince = SystemClock.uptimeMillis();
        if (playbackListener != null) {
            playbackListener.onPlaying();
        }
    }

    public void pause() {
        if (!playing) {
            return;
        }
        positionMillis = h();
        playing = false;
        if (playbackListener != null) {
            playbackListener.onPaused();
        }
    }

    public boolean isPlaying() {
        return playing;
    }

    /** Seeks to this position in milliseconds. */
    public void e(int millis) {
        // Until setDurationMillisForTest gives a length it is 0, so every seek lands at 0.
        positionMillis = Math.max(0, Math.min(millis, durationMillis));
        playingSince = SystemClock.uptimeMillis();
        if (playbackListener != null) {
            playbackListener.onSeekTo(positionMillis);
        }
    }

    /** The current position in milliseconds. */
    public int h() {
        if (!playing) {
            return positionMillis;
        }
        // Capped at the length, so with no length set the position stays 0 while playing.
        return (int) Math.min(durationMillis, positionMillis + SystemClock.uptimeMillis() - playingSince);
    }

    /** The video's length in milliseconds. */
    public int i() {
        return durationMillis;
    }

    /** Nothing is rendered here, so the style changes nothing. */
    public void setPlayerStyle(PlayerStyle style) {
    }

    public void setPlayerStateChangeListener(PlayerStateChangeListener listener) {
        this.stateListener = listener;
    }

    public void setPlaybackEventListener(PlaybackEventListener listener) {
        this.playbackListener = listener;
    }
}
