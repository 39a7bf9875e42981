/*
 * Sends the image at path as a file parameter to the avatar upload path. On success, the profile
 * in the answer's data replaces the signed-in user's AppContact.
 */
package com.tencent.gamehelper.netscene;

import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.AppContactManager;

import org.json.JSONObject;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Uploads an image file as the signed-in user's new avatar; the profile it answers is kept.
 */
public class AddAvatarScene extends BaseNetScene {
    private final String path;

    public AddAvatarScene(String path) {
        this.path = path;
    }

    @Override
    public String getSceneCgi() {
        return "/user/avatar/add";
    }

    @Override
    public Map<String, Object> getRequestParams() {
        Map<String, Object> params = new HashMap<>();
        // The path is wrapped as a File only when the parameters are built, not in the
        // constructor.
        params.put("file", new File(path));
        return params;
    }

    @Override
    protected void onSuccess(JSONObject response) {
        // The stored profile is keyed by the signed-in user's own id, because the uploaded avatar
        // is that user's.
        AppContactManager.getInstance().updateAppContact(AccountMgr.getInstance().getMyselfUserId(), response.optJSONObject("data"));
    }
}
