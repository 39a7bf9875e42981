package com.tencent.gamehelper.ui.main;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.tencent.gamehelper.BaseFragment;

/**
 * Base of the content pages (MainActivity's tabs, pager pages). The first time the page is shown
 * to the user loadData runs, and each time it is shown onRefresh; the host calls onReload,
 * reloadData or refreshData when what the page shows has changed (another game, for one).
 */
public abstract class BaseContentFragment extends BaseFragment {
    /** The page is shown to the user. */
    protected boolean isFragmentVisible;
    private boolean dataLoaded;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getUserVisibleHint()) {
            onShown();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && getView() != null) {
            onShown();
        } else {
            isFragmentVisible = false;
        }
    }

    private void onShown() {
        isFragmentVisible = true;
        if (!dataLoaded) {
            dataLoaded = true;
            loadData();
        }
        onRefresh();
    }

    protected void loadData() {
    }

    protected void onRefresh() {
    }

    protected void onPreDraw() {
    }

    public void onReload() {
    }

    public void reloadData() {
    }

    public void refreshData() {
    }

    /** Hook: (re)load what the page shows. */
    public void onDataLoaded() {
    }

    public boolean isInMainActivity(Activity activity) {
        return activity instanceof MainActivity;
    }
}
