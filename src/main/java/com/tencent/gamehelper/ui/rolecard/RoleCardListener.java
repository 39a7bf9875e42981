package com.tencent.gamehelper.ui.rolecard;

import org.json.JSONObject;

/**
 * Hears a role's card: the card request's end (cls 0 and code 0 = loaded; data is the answer,
 * data.data the card; extra is the role id asked for).
 */
public interface RoleCardListener {
    void onRoleCardLoaded(int cls, int code, String msg, JSONObject data, Object extra);
}
