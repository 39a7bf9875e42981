package com.tencent.gamehelper.ui.account;

import android.view.View;

import com.meetme.android.horizontallistview.HorizontalListView;

/**
 * The arrows beside the account strip show on the sides it can still be scrolled to.
 */
class ScrollStateListener implements HorizontalListView.OnScrollStateChangedListener {
    private final RoleCardFragment fragment;

    ScrollStateListener(RoleCardFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(int scrollState) {
        HorizontalListView list = fragment.accountListView;
        fragment.leftImage.setVisibility(list.canScrollHorizontally(-1) ? View.VISIBLE : View.GONE);
        fragment.rightImage.setVisibility(list.canScrollHorizontally(1) ? View.VISIBLE : View.GONE);
    }
}
