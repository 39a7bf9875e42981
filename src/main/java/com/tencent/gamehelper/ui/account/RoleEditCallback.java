package com.tencent.gamehelper.ui.account;

import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.netscene.NetSceneCallback;

import org.json.JSONObject;

/**
 * The end of a common-role change: the progress closes, a failure shows the server's message and
 * the list shows the roles as stored.
 */
class RoleEditCallback implements NetSceneCallback {
    private final CommonRoleFragment fragment;
    private final boolean showLoading;
    private final Role role;
    private final int operation;

    RoleEditCallback(CommonRoleFragment fragment, boolean showLoading, Role role, int operation) {
        this.fragment = fragment;
        this.showLoading = showLoading;
        this.role = role;
        this.operation = operation;
    }

    @Override
    public void onNetEnd(int flag, int errCode, String errMsg, JSONObject responseJson, Object extraData) {
        if (showLoading) {
            fragment.hideProgress();
        }
        if (flag != 0 || errCode != 0) {
            fragment.showToast(errMsg);
        }
        fragment.reloadRoles();
    }
}
