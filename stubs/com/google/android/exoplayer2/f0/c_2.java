// Stand-in for ExoPlayer, which can't be had here; SimpleExoPlayer hands the playing to
// android.media.MediaPlayer.
package com.google.android.exoplayer2.f0;

/** The extractors factory, under the name the code calls it by. */
public class c_2 {
}
