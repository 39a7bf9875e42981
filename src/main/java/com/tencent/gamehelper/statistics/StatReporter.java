/*
 * Each method writes one fixed info line under the StatReporter tag through TLog. None of them
 * takes arguments, keeps state or sends anything anywhere else.
 */
package com.tencent.gamehelper.statistics;

import com.tencent.common.log.TLog;

/**
 * Usage reports of the moment screens, written to the app's log.
 */
public class StatReporter {
    private static final String TAG = "StatReporter";

    /**
     * Logs "moment avatar click", which differs from reportAvatarClick's "feed avatar click".
     */
    public static void reportMomentAvatarClick() {
        TLog.i(TAG, "moment avatar click");
    }

    public static void reportAvatarClick() {
        TLog.i(TAG, "feed avatar click");
    }

    public static void reportPhotoClick() {
        TLog.i(TAG, "feed photo click");
    }

    public static void reportButtonClick() {
        TLog.i(TAG, "feed button click");
    }

    public static void reportVideoPlay() {
        TLog.i(TAG, "feed video play");
    }
}
