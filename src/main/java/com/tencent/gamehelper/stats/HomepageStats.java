package com.tencent.gamehelper.stats;

import com.tencent.common.log.TLog;

/**
 * Usage reports of the homepage screens, written to the app's log.
 */
public class HomepageStats {
    private static final String TAG = "HomepageStats";

    public static void reportRoleManageShow(int gameId) {
        TLog.i(TAG, "role manage show, game " + gameId);
    }

    public static void reportRoleManageHide() {
        TLog.i(TAG, "role manage hide");
    }
}
