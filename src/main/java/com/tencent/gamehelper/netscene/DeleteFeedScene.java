/*
 * Builds the request that deletes one moment: it posts to /moment/delete with the moment's id and
 * its game's id, and the queue adds the signed-in account's userId and token.
 */
package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

/**
 * Deletes one of the user's moments.
 */
public class DeleteFeedScene extends BaseNetScene {
    private final int feedGameId;
    private final long momentId;

    public DeleteFeedScene(int feedGameId, long userId, long momentId) {
        this.feedGameId = feedGameId;
        this.momentId = momentId;
    }

    @Override
    public String getSceneCgi() {
        return "/moment/delete";
    }

    @Override
    public Map<String, Object> getRequestParams() {
        Map<String, Object> params = new HashMap<>();
        params.put("gameId", feedGameId);
        params.put("momentId", momentId);
        return params;
    }
}
