/*
 * Reads and writes the app's settings in the "config_store" preferences file through one shared
 * instance. The instance is made on the first getInstance from AppContext's context, so
 * AppContext.init must have run by then. Getters without a default return 0 or null for keys that
 * are not set. Every write uses apply, which updates memory at once and saves to disk in the
 * background.
 */
package com.tencent.gamehelper.global;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings, kept in SharedPreferences.
 */
public class ConfigStore {
    private static volatile ConfigStore instance;
    private final SharedPreferences prefs;

    private ConfigStore(Context context) {
        prefs = context.getSharedPreferences("config_store", Context.MODE_PRIVATE);
    }

    public static ConfigStore getInstance() {
        if (instance == null) {
            synchronized (ConfigStore.class) {
                if (instance == null) {
                    // If AppContext.init has not run, the context is null and the constructor
                    // throws.
                    instance = new ConfigStore(AppContext.getInstance().getContext());
                }
            }
        }
        return instance;
    }

    public int getInt(String key) {
        return prefs.getInt(key, 0);
    }

    public int getInt(String key, int defValue) {
        return prefs.getInt(key, defValue);
    }

    public void setInt(String key, int value) {
        // apply returns before the disk write finishes, but a read made right after already sees
        // the new value.
        prefs.edit().putInt(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defValue) {
        return prefs.getBoolean(key, defValue);
    }

    public String getString(String key) {
        // Returns null for a key that is not set, unlike getInt and getLong, which return 0.
        return prefs.getString(key, null);
    }

    public String getString(String key, String defValue) {
        return prefs.getString(key, defValue);
    }

    public void putString(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    public long getLong(String key) {
        return prefs.getLong(key, 0);
    }

    public void putLong(String key, long value) {
        prefs.edit().putLong(key, value).apply();
    }

    /**
     * If the key holds a value of another type, SharedPreferences throws ClassCastException.
     */
    public long getLong(String key, long defValue) {
        return prefs.getLong(key, defValue);
    }

    /**
     * After removal, gets for this key return their default again.
     */
    public void remove(String key) {
        prefs.edit().remove(key).apply();
    }
}
