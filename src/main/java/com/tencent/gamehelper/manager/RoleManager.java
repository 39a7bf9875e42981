package com.tencent.gamehelper.manager;

/**
 * The roles of the signed-in account.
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
}
