package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

/**
 * A user's battle card in the game: data = the player {userId, roleId, nickname, roleName, avatar,
 * roleDesc, online, winRate, likeTotal, btTotal, rankNo, activeState, heroList, histList, imageList}.
 */
public class UserCardScene extends BaseNetScene {
    private final long userId;
    private final int gameId;

    public UserCardScene(long userId, int gameId) {
        this.userId = userId;
        this.gameId = gameId;
    }

    @Override
    public String getSceneCgi() {
        return "/region/card";
    }

    @Override
    public Map<String, Object> getRequestParams() {
        Map<String, Object> params = new HashMap<>();
        params.put("targetUserId", userId);
        params.put("gameId", gameId);
        return params;
    }
}
