package com.tencent.gamehelper.netscene;

import android.text.TextUtils;

import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.AppContactManager;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Puts the signed-in user's avatars in a new order (all their ids, the main one first); the
 * profile it answers is kept.
 */
public class SortAvatarScene extends BaseNetScene {
    private final List<String> avatarIds;

    public SortAvatarScene(List<String> avatarIds) {
        this.avatarIds = avatarIds;
    }

    @Override
    public String getSceneCgi() {
        return "/user/avatar/sort";
    }

    @Override
    public Map<String, Object> getRequestParams() {
        Map<String, Object> params = new HashMap<>();
        params.put("avatarIds", TextUtils.join(",", avatarIds));
        return params;
    }

    @Override
    protected void onSuccess(JSONObject response) {
        AppContactManager.getInstance().updateAppContact(AccountMgr.getInstance().getMyselfUserId(), response.optJSONObject("data"));
    }
}
