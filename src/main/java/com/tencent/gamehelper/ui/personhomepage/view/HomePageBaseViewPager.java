package com.tencent.gamehelper.ui.personhomepage.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * A pager showing several pages at once: pages overlap by the (negative) offset, and the pages
 * within the columns either side are kept.
 */
public class HomePageBaseViewPager extends ViewPager {
    public interface OnPageSelectedListener {
        void onPageSelected(int position);
    }

    public HomePageBaseViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setColumns(int columns) {
        setOffscreenPageLimit(Math.max(1, columns));
    }

    public void setOffset(int offset) {
        setPageMargin(offset);
    }

    public void setOnPageChangeListener(final OnPageSelectedListener listener) {
        addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                listener.onPageSelected(position);
            }
        });
    }
}
