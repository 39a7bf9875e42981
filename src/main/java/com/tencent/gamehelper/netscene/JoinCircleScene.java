/*
 * Builds the request to join a circle at /circle/join, carrying the game, the circle, the user and
 * the message.
 */
package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

/**
 * Asks to join a circle with a message: data true once the user is in.
 */
public class JoinCircleScene extends BaseNetScene {
    private final int gameId;
    private final long circleId;
    private final String userId;
    private final String msg;

    public JoinCircleScene(int gameId, long circleId, String userId, String msg) {
        this.gameId = gameId;
        this.circleId = circleId;
        this.userId = userId;
        this.msg = msg;
    }

    @Override
    public String getSceneCgi() {
        return "/circle/join";
    }

    @Override
    public Map<String, Object> getRequestParams() {
        Map<String, Object> params = new HashMap<>();
        params.put("gameId", gameId);
        params.put("circleId", circleId);
        // This value replaces the signed-in account's userId, which the queue puts in first. A
        // null here drops userId from the post entirely, because putAll stores the null and the
        // post skips null values.
        params.put("userId", userId);
        params.put("msg", msg);
        return params;
    }
}
