package com.tencent.gamehelper.manager;

import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.storage.RoleStorage;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The roles of the signed-in account, kept in RoleStorage.
 */
public class RoleManager {
    private static volatile RoleManager instance;

    public static RoleManager getInstance() {
        if (instance == null) {
            synchronized (RoleManager.class) {
                if (instance == null) {
                    instance = new RoleManager();
                }
            }
        }
        return instance;
    }

    /** A new list of the game's roles, in the server's order. */
    public List<Role> getRolesByGameId(int gameId) {
        return RoleStorage.getInstance().getSelectItemList("f_gameId = ?", new String[]{String.valueOf(gameId)});
    }

    /** The main role of the game, or null. */
    public Role getMainRoleByGameId(int gameId) {
        for (Role role : getRolesByGameId(gameId)) {
            if (role.f_isMainRole) {
                return role;
            }
        }
        return null;
    }

    /** The QQ accounts (Long uin) that have roles in the game: the main account first, then the minor ones. */
    public List<Long> getAccountsByGameId(int gameId) {
        List<Long> accounts = new ArrayList<Long>();
        AccountMgr.PlatformAccountInfo info = AccountMgr.getInstance().getPlatformAccountInfo();
        if (info != null) {
            accounts.add(Long.valueOf(info.uin));
        }
        for (Role role : getRolesByGameId(gameId)) {
            if (!accounts.contains(role.f_uin)) {
                accounts.add(role.f_uin);
            }
        }
        return accounts;
    }

    /** Keeps the roles the server gave as the account's roles: the others are deleted. */
    public void updateRoles(JSONArray roles) {
        List<Long> roleIds = new ArrayList<Long>();
        for (int i = 0; roles != null && i < roles.length(); i++) {
            JSONObject json = roles.optJSONObject(i);
            Role role = Role.parseRole(json);
            roleIds.add(role.f_roleId);
            RoleStorage.getInstance().addOrUpdate(role);
        }
        List stored = RoleStorage.getInstance().getSelectItemList(null, null);
        for (Object item : stored) {
            if (!roleIds.contains(((Role) item).f_roleId)) {
                RoleStorage.getInstance().del((Role) item);
            }
        }
    }
}
