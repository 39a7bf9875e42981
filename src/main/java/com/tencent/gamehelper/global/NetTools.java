/*
 * Gives the base URL of the app's server from the "server_url" setting in ConfigStore, falling
 * back to a local default when nothing is stored.
 */
package com.tencent.gamehelper.global;

import android.content.Context;

/**
 * Where the app's server is: the "server_url" setting, this machine by default.
 */
public class NetTools {
    public static final String KEY_SERVER_URL = "server_url";
    private static volatile NetTools instance;
    private Context context;

    public static NetTools getInstance() {
        if (instance == null) {
            synchronized (NetTools.class) {
                if (instance == null) {
                    instance = new NetTools();
                }
            }
        }
        return instance;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Read from ConfigStore on every call, so a changed setting is used from the next call onward.
     */
    public String getServerUrl() {
        return ConfigStore.getInstance().getString(KEY_SERVER_URL, "http://localhost:8080");
    }
}
