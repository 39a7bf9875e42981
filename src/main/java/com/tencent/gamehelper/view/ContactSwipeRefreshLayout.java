package com.tencent.gamehelper.view;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.View;

/**
 * A pull-to-refresh layout over several lists: the pull starts only when none of the target
 * views can scroll up.
 */
public class ContactSwipeRefreshLayout extends SwipeRefreshLayout {
    private View[] targetViews = new View[0];

    public ContactSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTargetViews(View... views) {
        targetViews = views;
    }

    @Override
    public boolean canChildScrollUp() {
        for (View view : targetViews) {
            if (view.isShown() && view.canScrollVertically(-1)) {
                return true;
            }
        }
        return false;
    }
}
