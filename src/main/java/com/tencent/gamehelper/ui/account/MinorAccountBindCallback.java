package com.tencent.gamehelper.ui.account;

import com.tencent.gamehelper.netscene.NetSceneCallback;

import org.json.JSONObject;

/**
 * The end of MainMinorAccountFragment's requests (extra: the account's uin): the roles the scene
 * stored refresh the lists through the role events; a failure shows the server's message.
 */
class MinorAccountBindCallback implements NetSceneCallback {
    private final MainMinorAccountFragment fragment;

    MinorAccountBindCallback(MainMinorAccountFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onNetEnd(int flag, int errCode, String errMsg, JSONObject responseJson, Object extraData) {
        fragment.pendingRole = null;
        if (flag != 0 || errCode != 0) {
            fragment.showToast(errMsg);
        }
    }
}
