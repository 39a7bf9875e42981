/*
 * Reads and writes ints in a SharedPreferences file chosen on every call from the current
 * account's userId, so switching accounts switches which settings are seen. A missing key reads as
 * 0, and writes go through apply, which saves asynchronously.
 */
package com.tencent.gamehelper.manager;

import android.content.Context;
import android.content.SharedPreferences;

import com.tencent.gamehelper.global.AppContext;

/**
 * The signed-in user's own settings, kept per user in SharedPreferences.
 */
public class UserConfigManager {
    private static volatile UserConfigManager instance;

    public static UserConfigManager getInstance() {
        if (instance == null) {
            synchronized (UserConfigManager.class) {
                if (instance == null) {
                    instance = new UserConfigManager();
                }
            }
        }
        return instance;
    }

    private SharedPreferences prefs() {
        AccountMgr.PlatformAccountInfo info = AccountMgr.getInstance().getPlatformAccountInfo();
        // When there is no account info, every read and write shares one file whose name carries
        // no user id.
        return AppContext.getInstance().getContext().getSharedPreferences("user_config_" + (info == null ? "" : info.userId), Context.MODE_PRIVATE);
    }

    public int getInt(String key) {
        return prefs().getInt(key, 0);
    }

    public void putInt(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }
}
