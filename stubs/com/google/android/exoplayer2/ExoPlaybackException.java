// Stand-in for ExoPlayer, which can't be had here; SimpleExoPlayer hands the playing to
// android.media.MediaPlayer.
package com.google.android.exoplayer2;

public class ExoPlaybackException extends Exception {
    public ExoPlaybackException(String message) {
        super(message);
    }
}
