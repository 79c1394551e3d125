// Stand-in for the DisplayIO ad controller, under the names the code calls it by: it never
// initialises, and says so to its listener, posted after the call.
package com.calsavex.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class d_2 {
    private static final d_2 INSTANCE = new d_2();
    private com.calsavex.ads.r.a_2 listener;

    public static d_2 A() {
        return INSTANCE;
    }

    /** Whether the controller is initialised: never. */
    public boolean I() {
        return false;
    }

    public void M(com.calsavex.ads.r.a_2 listener) {
        this.listener = listener;
    }

    public void G(Context context, Object options, String appId) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.a(new com.calsavex.ads.q.a_2("No ad network here"));
                }
            }
        });
    }

    public void L(boolean debug) {
    }
}
