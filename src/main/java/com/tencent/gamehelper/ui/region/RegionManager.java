package com.tencent.gamehelper.ui.region;

/**
 * Whether the nearby-region feature is active and may notify the user.
 */
public class RegionManager {
    private static volatile RegionManager instance;
    private boolean active;
    private boolean notifyEnabled = true;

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

    /** Whether invitations to play together may be told outside the region map. */
    public void setNotifyEnabled(boolean notifyEnabled) {
        this.notifyEnabled = notifyEnabled;
    }
}
