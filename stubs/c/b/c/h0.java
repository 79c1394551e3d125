// Stand-in for the ironSource ad network, under the names the code calls it by: nothing ever
// fills; each load reports a failure to its listener, posted after the call.
package c.b.c;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import c.b.c.p1.c_2;
import c.b.c.s1.l;

public class h0 {
    private static l interstitialListener;

    public enum a_2 {
        INTERSTITIAL, BANNER
    }

    public static void g(boolean debug) {
    }

    public static void c(Activity activity, String appKey, a_2 adUnit) {
    }

    public static void h(l listener) {
        interstitialListener = listener;
    }

    /** Loads an interstitial: none fills. */
    public static void f() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (interstitialListener != null) {
                    interstitialListener.a(c_2.NO_FILL);
                }
            }
        });
    }

    /** Whether an interstitial is ready: never. */
    public static boolean d() {
        return false;
    }

    public static void i() {
    }

    public static i0 a(Activity activity, b0 size) {
        return new i0(activity);
    }

    /** Loads a banner: none fills. */
    public static void e(final i0 banner) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (banner.listener != null) {
                    banner.listener.b(c_2.NO_FILL);
                }
            }
        });
    }

    public static void b(i0 banner) {
    }
}
