/*
 * Builds the request for one lucky packet's details at /pkg/detail: moneyId picks the packet, and
 * the role and game say whose it is.
 */
package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

/**
 * Fetches a lucky packet the role sent: data {list [{roleName, roleIcon, money, time}], count,
 * received}.
 */
public class NetSceneLuckyPkgDetail extends BaseNetScene {
    private final long roleId;
    private final int gameId;
    private final String moneyId;

    public NetSceneLuckyPkgDetail(long roleId, int gameId, String moneyId) {
        this.roleId = roleId;
        this.gameId = gameId;
        this.moneyId = moneyId;
    }

    @Override
    public String getSceneCgi() {
        return "/pkg/detail";
    }

    @Override
    public Map<String, Object> getRequestParams() {
        Map<String, Object> params = new HashMap<>();
        params.put("roleId", roleId);
        params.put("gameId", gameId);
        // moneyId is a string; a null one is left out of the post.
        params.put("moneyId", moneyId);
        return params;
    }
}
