package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

/**
 * Fetches the lucky packets the role sent: data {list [{moneyId, packet, message, receiverType,
 * count, received}]}.
 */
public class PkgRecordScene extends BaseNetScene {
    private final long roleId;
    private final int gameId;

    public PkgRecordScene(long roleId, int gameId) {
        this.roleId = roleId;
        this.gameId = gameId;
    }

    @Override
    public String getSceneCgi() {
        return "/pkg/record";
    }

    @Override
    public Map<String, Object> getRequestParams() {
        Map<String, Object> params = new HashMap<>();
        params.put("roleId", roleId);
        params.put("gameId", gameId);
        return params;
    }
}
