package com.tencent.gamehelper.ui.personhomepage;

import android.support.v4.view.ViewPager;
import android.widget.RadioButton;

/**
 * Paging the role cards checks the page's game tab and scrolls the tab strip to it.
 */
public class PageChangeCallback extends ViewPager.SimpleOnPageChangeListener {
    private final PersonalHomePageFragment f;

    public PageChangeCallback(PersonalHomePageFragment f) {
        this.f = f;
    }

    @Override
    public void onPageSelected(int position) {
        f.currentItemIndex = position;
        f.selectedGameId = f.gameIds.get(position);
        RadioButton tab = (RadioButton) f.tabGroup.getChildAt(position);
        if (tab != null) {
            tab.setChecked(true);
            f.gameListScroll.smoothScrollTo(tab.getLeft(), 0);
        }
    }
}
