package com.tencent.gamehelper.view.pagerindicator;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;

/**
 * The tab strip of a pager with its tabs centred.
 */
public class CenterTabPageIndicator extends MomentTabPageIndicator {
    public CenterTabPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
    }

    /** The strip's look; the app has one: 15 sp tabs, the current one 17 sp. */
    public void setStyleAttr(int styleAttr) {
        setTextSizes(sp(15), sp(17));
    }

    public void notifyDataSetChanged() {
        refreshTabs();
    }

    private int sp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, value, getResources().getDisplayMetrics());
    }
}
