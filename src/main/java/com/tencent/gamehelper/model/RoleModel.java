package com.tencent.gamehelper.model;

import org.json.JSONObject;

/**
 * A role as a homepage shows it: the role and its card (roleCardJSon, the card request's answer
 * {"data": card}); areaServer is "area server".
 */
public class RoleModel extends Role {
    public String roleCardJSon;
    public boolean haveShowBattleAnim;
    public boolean mCanAddGameFriend;
    public String areaServer;

    public static RoleModel parse(JSONObject json) {
        RoleModel model = (RoleModel) read(new RoleModel(), json);
        model.areaServer = model.f_areaName + " " + model.f_serverName;
        return model;
    }

    /** The selected role as its loaded card (roleInfo) tells it, keeping the card's JSON. */
    public static RoleModel parseXwModel(RoleModel selected, JSONObject roleInfo) {
        RoleModel model = parse(roleInfo);
        model.roleCardJSon = selected.roleCardJSon;
        model.f_isMainRole = selected.f_isMainRole;
        return model;
    }
}
