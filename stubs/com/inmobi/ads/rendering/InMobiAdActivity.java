// Stand-in for InMobi's ad activity, which can't be had here: no ad is ever shown in it.
package com.inmobi.ads.rendering;

import android.app.Activity;

public class InMobiAdActivity extends Activity {
    /** What closes the shown ad; with no ad shown there is nothing to close. */
    CloseHandler k = new CloseHandler();
    boolean closeClicked;

    static void onCloseClicked(InMobiAdActivity activity) {
        activity.closeClicked = true;
    }

    static class CloseHandler {
        void b() {
        }
    }
}
