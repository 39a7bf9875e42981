package com.tencent.gamehelper.ui.moment.feed;

import android.app.Activity;
import android.content.Context;
import android.widget.ListView;

import com.tencent.gamehelper.netscene.BaseNetScene;
import com.tencent.gamehelper.ui.moment.ContextWrapper;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * A paged list in the words of its subclasses (buildNetScene, parseMoments and isLastPage read the
 * whole answer, the loading foot, dataList) on the feed lists' paging: the subclass works out its
 * own cursor from dataList.
 */
public abstract class FeedListAdapter<T> extends BaseFeedAdapter<T> {
    protected Context context;
    protected ContextWrapper contextWrapper;
    protected List<T> dataList = items;

    public FeedListAdapter(Activity activity, ContextWrapper contextWrapper) {
        super(activity, null, contextWrapper);
        this.context = activity;
        this.contextWrapper = contextWrapper;
    }

    public abstract BaseNetScene buildNetScene();

    public abstract void addLoadingFoot();

    public abstract void removeLoadingFoot();

    public abstract void onDataLoaded();

    public abstract List<T> parseMoments(JSONObject response);

    public abstract boolean isLastPage(JSONObject response);

    /** Loads the first page again; the list empties first, so the request starts from the top. */
    public void reload() {
        clearAll();
        notifyDataSetChanged();
        refresh();
    }

    @Override
    public BaseNetScene createNetScene() {
        return buildNetScene();
    }

    @Override
    public void insertLoadingFooter() {
        addLoadingFoot();
    }

    @Override
    public void removeLoadingFooter() {
        removeLoadingFoot();
    }

    @Override
    public List<T> parseItems(JSONObject data) {
        return parseMoments(response(data));
    }

    @Override
    public boolean isLastPage(List<T> page, JSONObject data) {
        return isLastPage(response(data));
    }

    @Override
    public void appendItems(List<T> page) {
        super.appendItems(page);
        onDataLoaded();
    }

    @Override
    public void updateCursor() {
    }

    @Override
    public void restoreState() {
    }

    @Override
    public void saveState(ListView listView) {
    }

    private static JSONObject response(JSONObject data) {
        try {
            return new JSONObject().put("data", data);
        } catch (JSONException e) {
            return null;
        }
    }
}
