package com.tencent.gamehelper.netscene;

import java.util.Map;

/**
 * A page of pageSize of a user's picture moments (the album) in a game, after the cursor moment;
 * the moments' time is in milliseconds.
 */
public class GalleryScene extends FeedListScene {
    private final int pageSize;
    private final int type;

    public GalleryScene(int gameId, long friendUserId, long lastFeedId, long lastFeedTime, int pageSize, int type) {
        super(gameId, friendUserId, lastFeedId, lastFeedTime, "");
        this.pageSize = pageSize;
        this.type = type;
    }

    @Override
    public String getSceneCgi() {
        return "/moment/gallery";
    }

    @Override
    public Map<String, Object> getRequestParams() {
        Map<String, Object> params = super.getRequestParams();
        params.put("pageSize", pageSize);
        params.put("type", type);
        return params;
    }
}
