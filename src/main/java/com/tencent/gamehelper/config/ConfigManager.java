package com.tencent.gamehelper.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.tencent.gamehelper.global.AppContext;

import oicq.wlogin_sdk.request.Ticket;
import oicq.wlogin_sdk.request.WtloginHelper;

/**
 * The app's configuration (the server's settings and the app's own flags, in SharedPreferences),
 * and the sign-in tickets of the QQ accounts signed in on this device.
 */
public class ConfigManager {
    private static volatile ConfigManager instance;

    public static ConfigManager getInstance() {
        if (instance == null) {
            synchronized (ConfigManager.class) {
                if (instance == null) {
                    instance = new ConfigManager();
                }
            }
        }
        return instance;
    }

    private SharedPreferences prefs() {
        return AppContext.getInstance().getContext().getSharedPreferences("config", Context.MODE_PRIVATE);
    }

    /** The value, or 0 when it isn't set. */
    public int getInt(String key) {
        return prefs().getInt(key, 0);
    }

    /** The value, or 0 when it isn't set. */
    public long getLong(String key) {
        return prefs().getLong(key, 0);
    }

    public void putInt(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }

    public boolean getBoolean(String key) {
        return prefs().getBoolean(key, false);
    }

    public void putBoolean(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    /** The value, or null when it isn't set. */
    public String getString(String key) {
        return prefs().getString(key, null);
    }

    public void putString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    /** The sign-in SDK's ticket of the given type for the account, or null if it isn't signed in. */
    public Ticket getTicket(String account, int sigType) {
        return new WtloginHelper(AppContext.getInstance().getContext()).GetLocalTicket(account, sigType);
    }
}
