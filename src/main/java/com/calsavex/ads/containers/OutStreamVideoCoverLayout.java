/*
 * ConstraintLayout that can keep touches away from its children. While setCollapsed(true) is in
 * effect, onInterceptTouchEvent returns true and the layout takes each gesture itself. When it is
 * false, events reach the children as usual.
 */
package com.calsavex.ads.containers;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.constraintlayout.widget.ConstraintLayout;

public class OutStreamVideoCoverLayout extends ConstraintLayout {

    private boolean collapsed;

    public OutStreamVideoCoverLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OutStreamVideoCoverLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning true in the middle of a gesture makes the framework send ACTION_CANCEL to the
        // child that was receiving it.
        return collapsed;
    }

    public void setCollapsed(boolean collapsed) {
        this.collapsed = collapsed;
    }

    public void setSnap(boolean snap) {}
}
