package com.tencent.gamehelper.ui.account;

import org.json.JSONObject;

/**
 * Hears a role card's picture being tapped on one's own card: the card's data (roleId...).
 */
public interface RoleCardListener {
    void onRoleIdResult(JSONObject data);
}
