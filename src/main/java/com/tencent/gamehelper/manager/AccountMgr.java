/*
 * Keeps the signed-in platform account in memory and also as JSON in the "account" preferences
 * file, loading it once when the single instance is made. Setting an account saves it and copies
 * its user id into ConfigManager. For a non-null account it also queues an UpdateUserInfoScene.
 * The current game id is read from UserConfigManager, and the current game and its main role are
 * looked up from that id through GameManager and RoleManager.
 */
package com.tencent.gamehelper.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.tencent.gamehelper.config.ConfigManager;
import com.tencent.gamehelper.global.AppContext;
import com.tencent.gamehelper.model.GameItem;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.netscene.NetSceneQueue;
import com.tencent.gamehelper.netscene.UpdateUserInfoScene;
import com.tencent.gamehelper.utils.NumberUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The signed-in platform account, kept in SharedPreferences, and its current game.
 */
public class AccountMgr {
    private static final String PREFS = "account";
    private static final String KEY_PLATFORM_ACCOUNT = "platform_account";
    /**
     * The key under which UserConfigManager holds the current game id.
     */
    public static final String KEY_CURRENT_GAME_ID = "key_current_selected_game_id";
    private static volatile AccountMgr instance;
    /**
     * Null when nothing is stored, when the stored text was empty, or when it did not parse as
     * JSON.
     */
    private PlatformAccountInfo platformAccountInfo;

    public static class PlatformAccountInfo {
        public String userId;
        public String uin;
        public String token;
        public String nickName;
        public String avatar;

        /**
         * JSONObject.put with a null value leaves the key out, and fromJson then reads the missing
         * key back as an empty string. A field saved as null therefore comes back as "".
         */
        JSONObject toJson() throws JSONException {
            return new JSONObject().put("userId", userId).put("uin", uin).put("token", token)
                    .put("nickName", nickName).put("avatar", avatar);
        }

        public static PlatformAccountInfo fromJson(JSONObject json) {
            PlatformAccountInfo info = new PlatformAccountInfo();
            info.userId = json.optString("userId");
            info.uin = json.optString("uin");
            info.token = json.optString("token");
            info.nickName = json.optString("nickName");
            info.avatar = json.optString("avatar");
            return info;
        }
    }

    private AccountMgr() {
        // Runs on the first getInstance, so AppContext.init must have run before that.
        String stored = prefs().getString(KEY_PLATFORM_ACCOUNT, null);
        if (!TextUtils.isEmpty(stored)) {
            try {
                // Text that is not valid JSON leaves the account null, as if nobody were signed
                // in.
                platformAccountInfo = PlatformAccountInfo.fromJson(new JSONObject(stored));
            } catch (JSONException ignore) {
            }
        }
    }

    public static AccountMgr getInstance() {
        if (instance == null) {
            synchronized (AccountMgr.class) {
                if (instance == null) {
                    instance = new AccountMgr();
                }
            }
        }
        return instance;
    }

    private SharedPreferences prefs() {
        return AppContext.getInstance().getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** The stored account, or null when nobody is signed in. */
    public PlatformAccountInfo getPlatformAccountInfo() {
        return platformAccountInfo;
    }

    public void setPlatformAccountInfo(PlatformAccountInfo info) {
        platformAccountInfo = info;
        try {
            // A null info stores null, which SharedPreferences treats as removing the key, so the
            // next start finds no account.
            prefs().edit().putString(KEY_PLATFORM_ACCOUNT, info == null ? null : info.toJson().toString()).apply();
        } catch (JSONException ignore) {
        }
        // Runs even when saving above failed, so ConfigManager's user id is updated either way.
        ConfigManager.getInstance().putString("user_id", info == null ? null : info.userId);
        if (info != null) {
            // the account's games, roles and settings
            NetSceneQueue.getInstance().enqueue(new UpdateUserInfoScene());
        }
    }

    /** The signed-in user's id, or 0. */
    public long getMyselfUserId() {
        // Parses the stored string, so "12345" gives 12345; with no account the result is 0.
        return platformAccountInfo == null ? 0 : NumberUtil.toLong(platformAccountInfo.userId);
    }

    public int getCurrentGameId() {
        return UserConfigManager.getInstance().getInt(KEY_CURRENT_GAME_ID);
    }

    /** The current game, or null when none is stored. */
    public GameItem getCurrentGameInfo() {
        // Looked up again on every call from the stored id, so it follows any change to that id.
        return GameManager.getInstance().getGameItemById(getCurrentGameId());
    }

    /** The main role of the current game, or null. */
    public Role getCurrentRole() {
        return RoleManager.getInstance().getMainRoleByGameId(getCurrentGameId());
    }

    /** The id of the current game's main role, or 0. */
    public long getCurrentRoleId() {
        Role role = getCurrentRole();
        // 0 when the current game has no main role.
        return role == null ? 0 : role.f_roleId;
    }
}
