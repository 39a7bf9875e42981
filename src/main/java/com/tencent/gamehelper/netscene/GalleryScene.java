package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

/**
 * A page of a user's picture moments (the album) in a game, after the cursor moment; the
 * moments' time is in milliseconds.
 */
public class GalleryScene extends BaseNetScene {
    private final int gameId;
    private final long friendUserId;
    private final long lastFeedId;
    private final long lastFeedTime;
    private final int pageSize;
    private final int type;

    public GalleryScene(int gameId, long friendUserId, long lastFeedId, long lastFeedTime, int pageSize, int type) {
        this.gameId = gameId;
        this.friendUserId = friendUserId;
        this.lastFeedId = lastFeedId;
        this.lastFeedTime = lastFeedTime;
        this.pageSize = pageSize;
        this.type = type;
    }

    @Override
    public String getSceneCgi() {
        return "/moment/gallery";
    }

    @Override
    public Map<String, Object> getRequestParams() {
        Map<String, Object> params = new HashMap<>();
        params.put("gameId", gameId);
        params.put("targetUserId", friendUserId);
        params.put("lastFeedId", lastFeedId);
        params.put("lastFeedTime", lastFeedTime);
        params.put("pageSize", pageSize);
        params.put("type", type);
        return params;
    }
}
