/*
 * Sends the user-info request, carrying a new sex and nickname only when a nickname was given, and
 * on success spreads the reply's data across the app's stores. Config entries that are JSON
 * objects or arrays go to ConfigStore as text, and all other entries go to ConfigManager as ints.
 * Then the vest flag, games, roles, nickname, profile and friend list are written in that order.
 * Last, if no current game is set, the build's channel id becomes the current game and
 * ON_GAME_SELECT_CHANGED is dispatched.
 */
package com.tencent.gamehelper.netscene;

import com.tencent.gamehelper.config.ConfigManager;
import com.tencent.gamehelper.event.EventDispatcher;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.global.AppConstants;
import com.tencent.gamehelper.global.ConfigStore;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.AppContactManager;
import com.tencent.gamehelper.manager.AppFriendShipManager;
import com.tencent.gamehelper.manager.GameManager;
import com.tencent.gamehelper.manager.RoleManager;
import com.tencent.gamehelper.manager.UserConfigManager;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Fetches the signed-in user's info and keeps it: the server's settings (a JSON one, such as
 * moment_config_params, as a ConfigStore string), the vest flag, the games
 * and the roles (the current game is this build's game until one is chosen), the user's profile
 * and friends. Made with a sex and nickname, it changes them first.
 */
public class UpdateUserInfoScene extends BaseNetScene {
    /**
     * Stays 0 when the no-argument constructor is used, and is then never sent.
     */
    private int sex;
    private String nickname;

    public UpdateUserInfoScene() {
    }

    public UpdateUserInfoScene(int sex, String nickname) {
        this.sex = sex;
        this.nickname = nickname;
    }

    @Override
    public String getSceneCgi() {
        return "/user/info";
    }

    @Override
    public Map<String, Object> getRequestParams() {
        Map<String, Object> params = new HashMap<>();
        // Nickname decides whether both fields go out, so a plain refresh sends empty params; a
        // given nickname also sends sex, even a sex of 0.
        if (nickname != null) {
            params.put("sex", sex);
            params.put("nickname", nickname);
        }
        return params;
    }

    @Override
    protected void onSuccess(JSONObject response) {
        JSONObject data = response.optJSONObject("data");
        AccountMgr.PlatformAccountInfo account = AccountMgr.getInstance().getPlatformAccountInfo();
        // Without data or a platform account there is no user id to key the vest flag by, so
        // nothing at all is stored.
        if (data == null || account == null) {
            return;
        }
        JSONObject config = data.optJSONObject("config");
        // A missing config object gives a null iterator, and the loop ends before its first pass.
        for (Iterator<String> keys = config == null ? null : config.keys(); keys != null && keys.hasNext(); ) {
            String key = keys.next();
            // For example, moment_config_params holding an object is stored in ConfigStore as its
            // JSON text, while a value of 5 goes to ConfigManager as the int 5.
            if (config.opt(key) instanceof JSONObject || config.opt(key) instanceof JSONArray) {
                ConfigStore.getInstance().putString(key, config.opt(key).toString());
                continue;
            }
            // optInt reads numbers and numeric strings; any other value, such as true or a word,
            // is stored as 0.
            ConfigManager.getInstance().putInt(key, config.optInt(key));
        }
        // Keyed per user, so user 42 gets USER_OPEN_VEST_FLAG_42; a missing vestFlag stores 0.
        ConfigManager.getInstance().putInt("USER_OPEN_VEST_FLAG_" + account.userId, data.optInt("vestFlag"));
        GameManager.getInstance().updateGames(data.optJSONArray("games"));
        RoleManager.getInstance().updateRoles(data.optJSONArray("roles"));
        long userId = AccountMgr.getInstance().getMyselfUserId();
        ConfigManager.getInstance().putString("nickname", data.optString("nickName"));
        AppContactManager.getInstance().updateAppContact(userId, data.optJSONObject("profile"));
        AppFriendShipManager.getInstance().updateFriendShips(userId, data.optJSONArray("friends"));
        // This runs after games and roles are stored, so listeners of the dispatched event see the
        // fresh lists.
        if (AccountMgr.getInstance().getCurrentGameId() == 0) {
            UserConfigManager.getInstance().putInt(AccountMgr.KEY_CURRENT_GAME_ID, AppConstants.channelId);
            EventDispatcher.getInstance().dispatch(EventId.ON_GAME_SELECT_CHANGED, null);
        }
    }
}
