/*
 * Builds the request for one page of the friends' feed at /moment/friend. The cursor is the last
 * moment's time and id, pageSize caps the page, and the [feedId, version] pairs the app keeps are
 * sent along with them.
 */
package com.tencent.gamehelper.netscene;

import org.json.JSONArray;

import java.util.HashMap;
import java.util.Map;

/**
 * A page of the friends' feed (the user's and friends' moments) after the cursor moment; localFeedIds are the
 * [feedId, version] pairs the app keeps.
 */
public class FriendFeedScene extends BaseNetScene {
    private final int scene;
    private final int sceneGameId;
    private final long roleId;
    private final long lastFeedTime;
    private final long lastFeedId;
    private final JSONArray localFeedIds;
    private final int pageSize;

    public FriendFeedScene(int scene, int sceneGameId, long roleId, long lastFeedTime, long lastFeedId, JSONArray localFeedIds, int pageSize) {
        this.scene = scene;
        this.sceneGameId = sceneGameId;
        this.roleId = roleId;
        this.lastFeedTime = lastFeedTime;
        this.lastFeedId = lastFeedId;
        this.localFeedIds = localFeedIds;
        this.pageSize = pageSize;
    }

    @Override
    public String getSceneCgi() {
        return "/moment/friend";
    }

    @Override
    public Map<String, Object> getRequestParams() {
        Map<String, Object> params = new HashMap<>();
        params.put("scene", scene);
        params.put("gameId", sceneGameId);
        params.put("roleId", roleId);
        params.put("lastFeedTime", lastFeedTime);
        params.put("lastFeedId", lastFeedId);
        // The array goes out as its JSON text, since the queue writes each value with
        // String.valueOf; a null array drops the key from the post.
        params.put("localFeedIds", localFeedIds);
        params.put("pageSize", pageSize);
        return params;
    }
}
