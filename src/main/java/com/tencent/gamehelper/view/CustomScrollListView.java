package com.tencent.gamehelper.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

/**
 * A list that scrolls only while its card is pulled up (setCardStatus(true)); it does at first.
 */
public class CustomScrollListView extends ListView {
    private boolean scrollable = true;

    public CustomScrollListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCardStatus(boolean expanded) {
        scrollable = expanded;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return (scrollable || ev.getActionMasked() != MotionEvent.ACTION_MOVE) && super.onTouchEvent(ev);
    }
}
