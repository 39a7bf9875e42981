package com.tencent.gamehelper.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

/**
 * The horizontal strip of the homepage's game tabs.
 */
public class CustomHorizontalScrollview extends HorizontalScrollView {
    public CustomHorizontalScrollview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
