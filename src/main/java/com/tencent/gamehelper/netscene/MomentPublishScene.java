package com.tencent.gamehelper.netscene;

import org.json.JSONArray;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Publishes a moment: its type (2 pictures, 3 video, 6 link, 7 forward), text with its links,
 * content (by type), who may see it (permission 1 all, 2 the circle), the circles it goes to and
 * the users it mentions.
 */
public class MomentPublishScene extends BaseNetScene {
    private final Map<String, Object> params = new HashMap<>();

    public MomentPublishScene(String userId, int gameId, long roleId, int permission, int type, String text,
                              String content, String links, int forwardId, long[] circleIds, List<Long> atUserIds) {
        JSONArray circles = new JSONArray();
        for (long id : circleIds) {
            circles.put(id);
        }
        params.put("userId", userId);
        params.put("gameId", gameId);
        params.put("roleId", roleId);
        params.put("permission", permission);
        params.put("type", type);
        params.put("text", text);
        params.put("content", content);
        params.put("links", links);
        params.put("forwardId", forwardId);
        params.put("circleIds", circles.toString());
        params.put("atUserIds", new JSONArray(atUserIds).toString());
    }

    @Override
    public String getSceneCgi() {
        return "/moment/publish";
    }

    @Override
    public Map<String, Object> getRequestParams() {
        return params;
    }
}
