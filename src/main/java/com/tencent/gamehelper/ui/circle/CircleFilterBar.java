package com.tencent.gamehelper.ui.circle;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * The bar under the circle's head where the circle's feed is filtered (no filters yet).
 */
public class CircleFilterBar extends LinearLayout {
    public CircleFilterBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
