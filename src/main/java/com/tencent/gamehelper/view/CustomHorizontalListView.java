package com.tencent.gamehelper.view;

import android.content.Context;
import android.util.AttributeSet;

import com.meetme.android.horizontallistview.HorizontalListView;

/**
 * A list that lays its rows out from left to right.
 */
public class CustomHorizontalListView extends HorizontalListView {
    public CustomHorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
