/*
 * Builds the request for one page of a game's moments at /moment/list. The last moment's id and
 * time form the cursor, so each next page is asked for with the values of the last moment already
 * shown.
 */
package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

/**
 * A page of a game's public moments, or of one user's (friendUserId, 0 for all), after the cursor moment.
 */
public class FeedListScene extends BaseNetScene {
    private final int gameId;
    private final long friendUserId;
    private final long lastFeedId;
    private final long lastFeedTime;
    private final String filter;

    public FeedListScene(int gameId, long friendUserId, long lastFeedId, long lastFeedTime, String filter) {
        this.gameId = gameId;
        this.friendUserId = friendUserId;
        this.lastFeedId = lastFeedId;
        this.lastFeedTime = lastFeedTime;
        this.filter = filter;
    }

    @Override
    public String getSceneCgi() {
        return "/moment/list";
    }

    @Override
    public Map<String, Object> getRequestParams() {
        Map<String, Object> params = new HashMap<>();
        params.put("gameId", gameId);
        params.put("targetUserId", friendUserId);
        params.put("lastFeedId", lastFeedId);
        params.put("lastFeedTime", lastFeedTime);
        // A null filter is left out of the post, because the queue skips null values; GalleryScene
        // passes an empty string instead.
        params.put("filter", filter);
        return params;
    }
}
