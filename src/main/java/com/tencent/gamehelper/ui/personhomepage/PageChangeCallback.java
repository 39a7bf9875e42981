package com.tencent.gamehelper.ui.personhomepage;

import android.support.v4.view.ViewPager;
import android.widget.RadioButton;

/**
 * Paging the role cards checks the page's game tab and scrolls the tab strip to it.
 */
public class PageChangeCallback extends ViewPager.SimpleOnPageChangeListener {
    private final PersonalHomePageFragment fragment;

    public PageChangeCallback(PersonalHomePageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageSelected(int position) {
        fragment.currentItemIndex = position;
        fragment.selectedGameId = fragment.gameIds.get(position);
        RadioButton tab = (RadioButton) fragment.tabGroup.getChildAt(position);
        if (tab != null) {
            tab.setChecked(true);
            fragment.gameListScroll.smoothScrollTo(tab.getLeft(), 0);
        }
    }
}
