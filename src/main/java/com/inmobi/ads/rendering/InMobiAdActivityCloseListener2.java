/*
 * Does the same close handling as InMobiAdActivityCloseListener1: each click reports the close to
 * InMobiAdActivity, then calls b() on the activity's k field.
 */
package com.inmobi.ads.rendering;

import android.view.View;

import com.inmobi.media.gu;

final class InMobiAdActivityCloseListener2 implements android.view.View.OnClickListener
{
    final InMobiAdActivity activity;

    InMobiAdActivityCloseListener2(InMobiAdActivity inmobiadactivity)
    {
        activity = inmobiadactivity;
    }

    @Override
    public final void onClick(View view)
    {
        // This call sits outside the try, so its exceptions propagate; only k.b() failures go to
        // gu.a.
        InMobiAdActivity.onCloseClicked(activity);
        try
        {
            activity.k.b();
            return;
        }
        catch (Exception exception)
        {
            gu.a((byte)2, "InMobi", "SDK encountered unexpected error in processing close request");
        }
    }
}
