package com.tencent.gamehelper.config;

import com.tencent.gamehelper.global.AppContext;

import oicq.wlogin_sdk.request.Ticket;
import oicq.wlogin_sdk.request.WtloginHelper;

/**
 * The app's configuration, and the sign-in tickets of the QQ accounts signed in on this device.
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

    /** The sign-in SDK's ticket of the given type for the account, or null if it isn't signed in. */
    public Ticket getTicket(String account, int sigType) {
        return new WtloginHelper(AppContext.getInstance().getContext()).GetLocalTicket(account, sigType);
    }
}
