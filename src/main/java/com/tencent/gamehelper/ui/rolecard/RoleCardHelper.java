package com.tencent.gamehelper.ui.rolecard;

import android.app.Activity;
import android.content.Context;

import com.tencent.gamehelper.model.RoleModel;
import com.tencent.gamehelper.netscene.NetSceneCallback;
import com.tencent.gamehelper.netscene.NetSceneQueue;
import com.tencent.gamehelper.netscene.RoleCardDetailScene;

import org.json.JSONObject;

/**
 * Loads a role's card for its listener (the role id asked for comes back as the extra).
 */
public class RoleCardHelper {
    private RoleCardListener listener;

    public RoleCardHelper(Activity activity, Context context) {
    }

    public void setListener(RoleCardListener listener) {
        this.listener = listener;
    }

    /** Asks for the role's card (refresh: again, though it was loaded). */
    public void bindRole(RoleModel role, boolean refresh) {
        if (!refresh && role.roleCardJSon != null) {
            return;
        }
        RoleCardDetailScene scene = new RoleCardDetailScene(role.f_roleId);
        scene.setExtraData(role.f_roleId);
        scene.setCallback(new NetSceneCallback() {
            @Override
            public void onNetEnd(int flag, int errCode, String errMsg, JSONObject responseJson, Object extraData) {
                if (listener != null) {
                    listener.onRoleCardLoaded(flag, errCode, errMsg, responseJson, extraData);
                }
            }
        });
        NetSceneQueue.getInstance().enqueue(scene);
    }
}
