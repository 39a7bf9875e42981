package com.tencent.gamehelper.netscene;

import com.tencent.gamehelper.manager.AppContactManager;
import com.tencent.gamehelper.manager.RemarkManager;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * A homepage's user, looked at (the visit is counted): the profile with the page's counts and
 * tab list, kept as the user's AppContact, and the viewer's remark for the user.
 */
public class HomePageInfoScene extends BaseNetScene {
    private final long userId;

    public HomePageInfoScene(long userId) {
        this.userId = userId;
    }

    @Override
    public String getSceneCgi() {
        return "/homepage/info";
    }

    @Override
    public Map<String, Object> getRequestParams() {
        Map<String, Object> params = new HashMap<>();
        params.put("targetUserId", userId);
        return params;
    }

    @Override
    protected void onSuccess(JSONObject response) {
        JSONObject data = response.optJSONObject("data");
        RemarkManager.getInstance().setRemark(userId, data.optString("remark"));
        AppContactManager.getInstance().updateAppContact(userId, data);
    }
}
