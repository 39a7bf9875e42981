package com.tencent.gamehelper.manager;

/**
 * The signed-in user's own settings.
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
}
