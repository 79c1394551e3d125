// Stand-in for the ironSource banner view, under the name the code calls it by: it never fills.
package c.b.c;

import android.content.Context;
import android.widget.FrameLayout;

import c.b.c.s1.a_2;

public class i0 extends FrameLayout {
    a_2 listener;

    public i0(Context context) {
        super(context);
    }

    public void setBannerListener(a_2 listener) {
        this.listener = listener;
    }
}
