package com.tencent.gamehelper.netscene;

import com.tencent.gamehelper.manager.RemarkManager;

import org.json.JSONObject;

/**
 * A homepage's user, looked at (the visit is counted): the profile with the page's counts and
 * tab list, kept as the user's AppContact, and the viewer's remark for the user.
 */
public class HomePageInfoScene extends AppContactScene {
    private final long userId;

    public HomePageInfoScene(long userId) {
        super(userId);
        this.userId = userId;
    }

    @Override
    public String getSceneCgi() {
        return "/homepage/info";
    }

    @Override
    protected void onSuccess(JSONObject response) {
        RemarkManager.getInstance().setRemark(userId, response.optJSONObject("data").optString("remark"));
        super.onSuccess(response);
    }
}
