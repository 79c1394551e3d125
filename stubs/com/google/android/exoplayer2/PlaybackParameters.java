// Stand-in for ExoPlayer, which can't be had here; SimpleExoPlayer hands the playing to
// android.media.MediaPlayer.
package com.google.android.exoplayer2;

public class PlaybackParameters {
    public final float speed;

    /** MediaPlayer is given the speed alone, so the pitch is not kept. */
    public PlaybackParameters(float speed, float pitch) {
        this.speed = speed;
    }
}
