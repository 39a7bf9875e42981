package com.tencent.gamehelper.netscene;

import com.tencent.gamehelper.manager.RemarkManager;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Sets the signed-in user's remark (a name of their own) for a user; an empty one removes it.
 */
public class RemarkScene extends BaseNetScene {
    private final long userId;
    private final String remark;

    public RemarkScene(long userId, String remark) {
        this.userId = userId;
        this.remark = remark;
    }

    @Override
    public String getSceneCgi() {
        return "/friend/remark";
    }

    @Override
    public Map<String, Object> getRequestParams() {
        Map<String, Object> params = new HashMap<>();
        params.put("targetUserId", userId);
        params.put("remark", remark);
        return params;
    }

    @Override
    protected void onSuccess(JSONObject response) {
        RemarkManager.getInstance().setRemark(userId, remark);
    }
}
