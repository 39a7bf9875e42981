/*
 * Builds the like or unlike request for one moment at /moment/like; type chooses between them, and
 * the liker's nickname and role go along with the moment and its game's id.
 */
package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

/**
 * Likes a moment (type 1) or takes the like back (type 0).
 */
public class LikeFeedScene extends BaseNetScene {
    private final int feedGameId;
    private final String nickName;
    private final long roleId;
    private final long momentId;
    private final int type;

    public LikeFeedScene(int feedGameId, long userId, String nickName, long roleId, long momentId, int type) {
        this.feedGameId = feedGameId;
        this.nickName = nickName;
        this.roleId = roleId;
        this.momentId = momentId;
        this.type = type;
    }

    @Override
    public String getSceneCgi() {
        return "/moment/like";
    }

    @Override
    public Map<String, Object> getRequestParams() {
        Map<String, Object> params = new HashMap<>();
        params.put("gameId", feedGameId);
        params.put("nickName", nickName);
        params.put("roleId", roleId);
        params.put("momentId", momentId);
        // 1 likes the moment and 0 takes the like back; the value is sent as given, with no check
        // here.
        params.put("type", type);
        return params;
    }
}
