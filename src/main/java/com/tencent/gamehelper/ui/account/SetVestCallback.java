package com.tencent.gamehelper.ui.account;

import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.netscene.NetSceneCallback;

import org.json.JSONObject;

/**
 * The end of a vest change: the progress closes; on success the role takes the value, else the
 * server's message shows; the list shows the roles as stored.
 */
class SetVestCallback implements NetSceneCallback {
    private final VestRoleFragment fragment;
    private final boolean forceRefresh;
    private final Role role;
    private final int vestValue;

    SetVestCallback(VestRoleFragment fragment, boolean forceRefresh, Role role, int vestValue) {
        this.fragment = fragment;
        this.forceRefresh = forceRefresh;
        this.role = role;
        this.vestValue = vestValue;
    }

    @Override
    public void onNetEnd(int flag, int errCode, String errMsg, JSONObject responseJson, Object extraData) {
        if (forceRefresh) {
            fragment.hideProgress();
        }
        if (flag == 0 && errCode == 0) {
            role.f_vest = vestValue;
        } else {
            fragment.showToast(errMsg);
        }
        fragment.refreshData();
    }
}
