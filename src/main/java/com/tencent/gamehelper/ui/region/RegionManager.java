package com.tencent.gamehelper.ui.region;

/**
 * Whether the nearby-region feature is active and may notify the user.
 */
public class RegionManager {
    private static volatile RegionManager instance;
    private boolean active;

    public static RegionManager getInstance() {
        if (instance == null) {
            synchronized (RegionManager.class) {
                if (instance == null) {
                    instance = new RegionManager();
                }
            }
        }
        return instance;
    }

    public void setActive(boolean active) {
        this.active = active;
    }
}
