/*
 * Loads a friend feed list, telling the server which posts are already cached locally, and saves
 * and restores its scroll and paging state for each game. createNetScene builds the request from
 * FeedManager's cache, while saveState and restoreState keep the state as a JSON string in
 * ConfigStore.
 */
package com.tencent.gamehelper.ui.moment;

import android.app.Activity;
import android.widget.ListView;

import com.tencent.gamehelper.global.ConfigStore;
import com.tencent.gamehelper.manager.FeedManager;
import com.tencent.gamehelper.model.FeedItem;
import com.tencent.gamehelper.netscene.BaseNetScene;
import com.tencent.gamehelper.netscene.FriendFeedScene;
import com.tencent.gamehelper.ui.moment.model.MomentConfig;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FriendFeedListAdapter extends FeedAdapterBase {

    /**
     * The constructor appends the scene's game id, so each game keeps its own saved state.
     */
    private String stateKey = "key_feed_friend_state";

    public FriendFeedListAdapter(Activity context, ListView listView, ContextWrapper wrapper) {
        super(context, listView, wrapper);
        stateKey = stateKey + wrapper.sceneGameId;
    }

    @Override
    public BaseNetScene createNetScene() {
        FeedItem item = FeedManager.getInstance().getItemById(lastFeedId);
        // The time half of the cursor comes from FeedManager's copy of the last post, or 0 when it
        // has none.
        long lastFeedTime = item == null ? 0 : item.f_time;
        List<FeedItem> cachedFeeds = FeedManager.getInstance().getAfterLimitData(lastFeedId, pageSize, wrapper.sceneGameId, wrapper.friendUserId);
        JSONArray localFeedIds = new JSONArray();
        // Each cached post is sent as an [id, version] pair.
        for (FeedItem current : cachedFeeds) {
            JSONArray pair = new JSONArray();
            pair.put(current.f_feedId);
            pair.put(current.f_version);
            localFeedIds.put(pair);
        }
        return new FriendFeedScene(wrapper.scene, wrapper.sceneGameId, wrapper.roleId, lastFeedTime, lastFeedId, localFeedIds, pageSize);
    }

    @Override
    public void saveState(ListView listView) {
        JSONObject state = buildState(listView);
        if (state != null) {
            ConfigStore.getInstance().putString(stateKey, state.toString());
        }
    }

    @Override
    public void restoreState() {
        // A saved string that fails to parse throws before any field is set, so the fields keep
        // their earlier values.
        String savedState = ConfigStore.getInstance().getString(stateKey);
        if (savedState != null) {
            try {
                JSONObject state = new JSONObject(savedState);
                position = state.optInt("position");
                distance = state.optInt("distance");
                lastFeedId = state.optLong("updateId");
                leaveTime = state.optLong("leaveTime");
                pageSize = state.optInt("itemCount");
            } catch (JSONException ex) {
                ex.printStackTrace();
            }
        }

        // 五分钟后回来，强制刷新
        if (System.currentTimeMillis() - leaveTime > 5 * 60 * 1000) {
            // 5 * 60 * 1000 is five minutes in milliseconds: coming back after six minutes gives
            // 360000 > 300000, and the list starts again from the top.
            position = 0;
        }
        // Starting at the top also clears the offset and cursor and restores the configured page
        // size, so the next request fetches the first page.
        if (position == 0) {
            distance = 0;
            lastFeedId = 0;
            pageSize = MomentConfig.getMomentPageNum();
        }
    }

}
