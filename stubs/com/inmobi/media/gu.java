// Stand-in for InMobi's logger: logs through android.util.Log.
package com.inmobi.media;

import android.util.Log;

public class gu {
    public static void a(byte level, String tag, String message) {
        Log.println(level == 2 ? Log.ERROR : Log.DEBUG, tag, message);
    }
}
