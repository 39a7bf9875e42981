/*
 * A paged adapter that runs one load at a time: refresh resets the cursor and reloads the first
 * page, and loadMore asks for the next page unless the last one is shown. On success the page is
 * parsed, replaces the list on a refresh or is appended otherwise, the cursor moves through
 * updateCursor, and the loading footer stays only while more pages remain. The constructor makes
 * the adapter its wrapper's adapterListener, so row callbacks reach its overridable hooks; the
 * last adapter built over a wrapper receives them.
 */
package com.tencent.gamehelper.ui.moment.feed;

import android.app.Activity;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.tencent.gamehelper.model.FeedItem;
import com.tencent.gamehelper.netscene.BaseNetScene;
import com.tencent.gamehelper.netscene.NetSceneCallback;
import com.tencent.gamehelper.netscene.NetSceneQueue;
import com.tencent.gamehelper.ui.moment.ContextWrapper;
import com.tencent.gamehelper.ui.moment.model.CommentItem;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A paged feed list: each load sends createNetScene from the cursor and appends the page it
 * answers; isLastPage answers true on the last page. It carries out the actions its rows ask for
 * through the wrapper (the action hooks, which lists without such actions leave empty).
 */
public abstract class BaseFeedAdapter<T> extends BaseAdapter implements ContextWrapper.AdapterListener {
    protected Activity activity;
    protected ListView listView;
    protected ContextWrapper wrapper;
    protected List<T> items = new ArrayList<T>();
    protected int pageSize;
    /**
     * Paging cursor: refresh resets it to 0, and updateCursor moves it after each successful page.
     */
    protected long lastFeedId;
    /**
     * Set while a request is on its way; further loads are dropped, not queued.
     */
    private boolean loading;
    private boolean lastPage;
    private Runnable loadEndListener;

    public BaseFeedAdapter(Activity activity, ListView listView, ContextWrapper wrapper) {
        this.activity = activity;
        this.listView = listView;
        this.wrapper = wrapper;
        // Rows and panels reach this adapter only through the wrapper.
        wrapper.adapterListener = this;
    }

    /**
     * Called once per load; the scene it builds reads the cursor as it stands at that moment.
     */
    public abstract BaseNetScene createNetScene();

    public abstract void restoreState();

    public abstract void saveState(ListView listView);

    public abstract void insertLoadingFooter();

    public abstract void removeLoadingFooter();

    public abstract List<T> parseItems(JSONObject obj);

    /** True when the page answered is the last one. */
    public abstract boolean isLastPage(List<T> page, JSONObject resp);

    public abstract void updateCursor();

    public void clearAll() {
        items.clear();
    }

    public void appendItems(List<T> page) {
        items.addAll(page);
    }

    /** Loads the first page again. */
    public void refresh() {
        // Resets first; if a load is already running, load returns and this refresh sends nothing.
        lastFeedId = 0;
        lastPage = false;
        load(true);
    }

    /** Loads the next page, unless one is on its way or the last one is shown. */
    public void loadMore() {
        if (!lastPage) {
            load(false);
        }
    }

    public void setLoadEndListener(Runnable listener) {
        loadEndListener = listener;
    }

    private void load(final boolean first) {
        if (loading) {
            return;
        }
        loading = true;
        BaseNetScene scene = createNetScene();
        scene.setCallback(new NetSceneCallback() {
            @Override
            public void onNetEnd(int flag, int errCode, String errMsg, JSONObject responseJson, Object extraData) {
                loading = false;
                if (flag == 0 && errCode == 0) {
                    // data is null when the response has no "data" object, and parseItems receives
                    // it as is.
                    JSONObject data = responseJson.optJSONObject("data");
                    List<T> page = parseItems(data);
                    // Old rows are cleared only once the new first page has arrived, so a failed
                    // refresh keeps them.
                    if (first) {
                        clearAll();
                    }
                    // The footer comes off before the append and goes back after it, so it stays
                    // the last row.
                    removeLoadingFooter();
                    appendItems(page);
                    updateCursor();
                    // Decided after updateCursor. Example: a first page of 10 and then a second
                    // page that isLastPage marks as last leave a footer after the first and none
                    // after the second; loadMore then does nothing until refresh.
                    lastPage = isLastPage(page, data);
                    if (!lastPage) {
                        insertLoadingFooter();
                    }
                    notifyDataSetChanged();
                }
                // Runs after success and failure alike.
                if (loadEndListener != null) {
                    loadEndListener.run();
                }
            }
        });
        NetSceneQueue.getInstance().enqueue(scene);
    }

    /**
     * Empty here; subclasses whose rows have actions override these hooks.
     */
    public void likeItem(T item) {
    }

    public void deleteItem(T item) {
    }

    public void openUserProfile(T item) {
    }

    public void openDetail(T item) {
    }

    public void openJumpTarget(long userId, int jumpType) {
    }

    public void blockUser(long userId) {
    }

    public void addComment(long momentId, CommentItem item) {
    }

    public void deleteComment(long momentId, CommentItem item) {
    }

    public void selectPlayingItem(int firstVisiblePos, int lastVisiblePos) {
    }

    @Override
    public void onLikeClick(FeedItem item) {
        likeItem((T) item);
    }

    @Override
    public void onDeleteClick(FeedItem item) {
        deleteItem((T) item);
    }

    @Override
    public void onUserClick(FeedItem item) {
        openUserProfile((T) item);
    }

    @Override
    public void onReport(FeedItem item) {
        // A report from a row blocks the item's author by user id.
        blockUser(item.f_userId);
    }

    @Override
    public void onVideoPlay(FeedItem item) {
    }

    @Override
    public void onMoreCommentClick(FeedItem item) {
        openDetail((T) item);
    }

    @Override
    public void onAddComment(long momentId, CommentItem item) {
        addComment(momentId, item);
    }

    @Override
    public void onDeleteComment(long momentId, CommentItem item) {
        deleteComment(momentId, item);
    }
}
