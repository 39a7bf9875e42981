/*
 * Requests one user's contact record by id. On success, it stores the answer's data as that user's
 * AppContact, keyed by the same id that was sent.
 */
package com.tencent.gamehelper.netscene;

import com.tencent.gamehelper.manager.AppContactManager;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Fetches a user's profile and avatars and keeps them as the user's AppContact.
 */
public class AppContactScene extends BaseNetScene {
    private final long userId;

    public AppContactScene(long userId) {
        this.userId = userId;
    }

    @Override
    public String getSceneCgi() {
        return "/user/contact";
    }

    @Override
    public Map<String, Object> getRequestParams() {
        Map<String, Object> params = new HashMap<>();
        // The server expects this parameter as targetUserId; the same userId then keys the contact
        // stored in onSuccess.
        params.put("targetUserId", userId);
        return params;
    }

    @Override
    protected void onSuccess(JSONObject response) {
        AppContactManager.getInstance().updateAppContact(userId, response.optJSONObject("data"));
    }
}
