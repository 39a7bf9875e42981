package com.tencent.gamehelper.ui.moment;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.tencent.gamehelper.model.FeedItem;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * A feed list that keeps where its user left it (position, distance from the top, cursor, time,
 * rows loaded) and scrolls back there once the first page is in again.
 */
public class FeedAdapterBase extends FeedListAdapter {
    protected int position;
    protected int distance;
    protected long leaveTime;

    public FeedAdapterBase(Activity context, ListView listView, ContextWrapper wrapper) {
        super(context, listView, wrapper);
    }

    /** The list's state to keep, or null when it shows nothing. */
    protected JSONObject buildState(ListView listView) {
        if (items.isEmpty()) {
            return null;
        }
        View first = listView.getChildAt(0);
        try {
            return new JSONObject().put("position", listView.getFirstVisiblePosition())
                    .put("distance", first == null ? 0 : first.getTop()).put("updateId", lastFeedId)
                    .put("leaveTime", System.currentTimeMillis()).put("itemCount", items.size());
        } catch (JSONException e) {
            return null;
        }
    }

    @Override
    public void appendItems(List<FeedItem> page) {
        super.appendItems(page);
        if (position > 0) {
            listView.setSelectionFromTop(position, distance);
            position = 0;
        }
    }
}
