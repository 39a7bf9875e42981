package com.tencent.gamehelper.netscene;

import com.tencent.gamehelper.config.ConfigManager;
import com.tencent.gamehelper.global.AppConstants;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.GameManager;
import com.tencent.gamehelper.manager.RoleManager;
import com.tencent.gamehelper.manager.UserConfigManager;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Fetches the signed-in user's info and keeps it: the server's settings, the vest flag, the games
 * and the roles (the current game is this build's game until one is chosen).
 */
public class UpdateUserInfoScene extends BaseNetScene {

    @Override
    public String getSceneCgi() {
        return "/user/info";
    }

    @Override
    public Map<String, Object> getRequestParams() {
        return new HashMap<>();
    }

    @Override
    protected void onSuccess(JSONObject response) {
        JSONObject data = response.optJSONObject("data");
        AccountMgr.PlatformAccountInfo account = AccountMgr.getInstance().getPlatformAccountInfo();
        if (data == null || account == null) {
            return;
        }
        JSONObject config = data.optJSONObject("config");
        for (Iterator<String> keys = config == null ? null : config.keys(); keys != null && keys.hasNext(); ) {
            String key = keys.next();
            ConfigManager.getInstance().putInt(key, config.optInt(key));
        }
        ConfigManager.getInstance().putInt("USER_OPEN_VEST_FLAG_" + account.userId, data.optInt("vestFlag"));
        GameManager.getInstance().updateGames(data.optJSONArray("games"));
        RoleManager.getInstance().updateRoles(data.optJSONArray("roles"));
        if (AccountMgr.getInstance().getCurrentGameId() == 0) {
            UserConfigManager.getInstance().putInt(AccountMgr.KEY_CURRENT_GAME_ID, AppConstants.channelId);
        }
    }
}
