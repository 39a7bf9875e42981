/*
 * Ends RoleManageActivity's requests: a non-zero flag or error code shows the server's message as
 * a toast, and success does nothing here.
 */
package com.tencent.gamehelper.ui.account;

import com.tencent.gamehelper.netscene.NetSceneCallback;

import org.json.JSONObject;

/**
 * RoleManageActivity's request callback: a failure shows the server's message.
 */
class RoleManageCallback implements NetSceneCallback {
    private final RoleManageActivity activity;

    RoleManageCallback(RoleManageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNetEnd(int flag, int errCode, String errMsg, JSONObject responseJson, Object extraData) {
        if (flag != 0 || errCode != 0) {
            activity.showToast(errMsg);
        }
    }
}
