package com.tencent.gamehelper.ui.moment.feed;

import android.app.Activity;
import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * The list of a feed page: it loads the first page when it gets its adapter, the next one when its
 * end comes into view and the first one again when pulled down; when scrolling stops it lets the
 * adapter pick the video to play, and it keeps the adapter's state when it leaves the screen.
 */
public class FeedPageListView extends ListView implements AbsListView.OnScrollListener {
    private Activity hostActivity;
    private BaseFeedAdapter<?> feedAdapter;
    private SwipeRefreshLayout swipeRefreshLayout;

    public FeedPageListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnScrollListener(this);
    }

    public void setHostActivity(Activity activity) {
        hostActivity = activity;
    }

    public void setFeedAdapter(BaseFeedAdapter<?> adapter) {
        feedAdapter = adapter;
        setAdapter(adapter);
        adapter.setLoadEndListener(new Runnable() {
            @Override
            public void run() {
                if (swipeRefreshLayout != null) {
                    swipeRefreshLayout.setRefreshing(false);
                }
            }
        });
        adapter.restoreState();
        adapter.refresh();
    }

    public void setSwipeRefreshLayout(SwipeRefreshLayout layout) {
        swipeRefreshLayout = layout;
        layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
            }
        });
    }

    /** Back to the top, with the first page loaded again. */
    public void refresh() {
        if (feedAdapter != null) {
            setSelection(0);
            feedAdapter.refresh();
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == SCROLL_STATE_IDLE && feedAdapter != null) {
            feedAdapter.selectPlayingItem(getFirstVisiblePosition(), getLastVisiblePosition());
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (feedAdapter != null && feedAdapter.getCount() > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
            feedAdapter.loadMore();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (feedAdapter != null && hostActivity != null) {
            feedAdapter.saveState(this);
        }
    }
}
