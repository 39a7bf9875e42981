/*
 * setViewPager links the strip to the pager and builds one TextView tab per page title. After
 * that, a page-change listener clears the selected tab's badge and restyles every tab. Tapping a
 * tab selects its page through the pager, so the pager alone decides which tab is current. Both
 * text sizes are 0 px until setTextSizes is called. Every touch on the strip is first copied to
 * the optional TabTouchListener, then dispatched as usual.
 */
package com.tencent.gamehelper.view.pagerindicator;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The tab strip of a pager: one tab per page title, the current one larger and darker; a tab
 * can carry a badge (a small picture) until it is opened.
 */
public class MomentTabPageIndicator extends LinearLayout {
    private ViewPager viewPager;
    private TabTouchListener tabTouchListener;
    /**
     * Sizes are in pixels, and setTextSizes only stores them, so existing tabs keep their old size
     * until the next refreshTabs or page change.
     */
    private int normalTextSize;
    private int selectedTextSize;

    public interface TabTouchListener {
        void onTabTouch(MotionEvent event);
    }

    public MomentTabPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
    }

    public void setTabTouchListener(TabTouchListener listener) {
        tabTouchListener = listener;
    }

    public void setTextSizes(int normalPx, int selectedPx) {
        normalTextSize = normalPx;
        selectedTextSize = selectedPx;
    }

    public void setViewPager(ViewPager pager) {
        viewPager = pager;
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Opening a page removes that tab's badge, since drawableRes 0 clears the
                // right-hand drawable.
                setTabBadge(position, 0);
                updateTabs();
            }
        });
        // setViewPager must come first, because refreshTabs, updateTabs and setCurrentTab all use
        // the stored pager.
        refreshTabs();
    }

    /** Builds the tabs again from the pager's pages. */
    public void refreshTabs() {
        removeAllViews();
        PagerAdapter adapter = viewPager.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            // Copied to a final local so that each click listener keeps its own index.
            final int index = i;
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            // The padding is in raw pixels, 24 on each side whatever the screen density.
            tab.setPadding(24, 0, 24, 0);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setCurrentTab(index);
                }
            });
            addView(tab);
        }
        updateTabs();
    }

    public void setTabBadge(int index, int drawableRes) {
        // An index at or past the tab count is ignored, e.g. one given before the tabs are built.
        if (index < getChildCount()) {
            ((TextView) getChildAt(index)).setCompoundDrawablesWithIntrinsicBounds(0, 0, drawableRes, 0);
        }
    }

    public void setCurrentTab(int index) {
        viewPager.setCurrentItem(index);
    }

    private void updateTabs() {
        for (int i = 0; i < getChildCount(); i++) {
            TextView tab = (TextView) getChildAt(i);
            // One tab matches the pager's current item, when that item is within range.
            boolean selected = i == viewPager.getCurrentItem();
            tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, selected ? selectedTextSize : normalTextSize);
            tab.setTextColor(selected ? 0xFF222222 : 0xFF888888);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (tabTouchListener != null) {
            // The listener sees every event that reaches the strip, including those a tab then
            // consumes, and it cannot stop them.
            tabTouchListener.onTabTouch(ev);
        }
        return super.dispatchTouchEvent(ev);
    }
}
