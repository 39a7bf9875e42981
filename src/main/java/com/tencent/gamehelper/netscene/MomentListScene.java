package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

/**
 * A page of the messages about the user's moments, older than offset (the time of the last one
 * shown; 0 for the first page): data.list, the moments they are about (data.momentList),
 * data.lastReadTime and data.hasMore.
 */
public class MomentListScene extends BaseNetScene {
    private final int feedType;
    private final long offset;
    private final long lastReadTime;

    public MomentListScene(int feedType, long offset, long lastReadTime) {
        this.feedType = feedType;
        this.offset = offset;
        this.lastReadTime = lastReadTime;
    }

    @Override
    public String getSceneCgi() {
        return "/moment/msg/list";
    }

    @Override
    public Map<String, Object> getRequestParams() {
        Map<String, Object> params = new HashMap<>();
        params.put("feedType", feedType);
        params.put("offset", offset);
        params.put("lastReadTime", lastReadTime);
        return params;
    }
}
