/*
 * Loads the next page of a group's members once the last row of the contact list is on screen.
 */
package com.tencent.gamehelper.ui.contact;

import android.widget.AbsListView;

/**
 * At the end of a group's members it loads their next page, if there is one.
 */
public class ScrollListener implements AbsListView.OnScrollListener {
    private final ContactFragment fragment;

    public ScrollListener(ContactFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        ContactDataManager manager = ContactDataManager.getInstance();
        // Example: 20 rows, first visible 12, 8 visible: 12 + 8 is not below 20, so the end is
        // reached. loading blocks repeats while a page is out, since onScroll fires many times;
        // pageIndex 0 means no first page yet.
        if (totalItemCount == 0 || firstVisibleItem + visibleItemCount < totalItemCount || fragment.loading
                || fragment.pageIndex == 0 || !manager.isPaged() || !manager.hasMore()) {
            return;
        }
        // Set before the request and cleared by ContactNetSceneCallback; the index goes up first,
        // so page 1 leads to a request for page 2.
        fragment.loading = true;
        fragment.pageIndex++;
        fragment.addLoadingItem();
        manager.loadPage(fragment.pageIndex, new ContactNetSceneCallback(fragment));
    }
}
