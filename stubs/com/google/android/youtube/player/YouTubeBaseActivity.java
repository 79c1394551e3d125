// Stand-in for the YouTube player API, which can't be had here: the activity its player views live in.
package com.google.android.youtube.player;

import android.app.Activity;

public class YouTubeBaseActivity extends Activity {
}
