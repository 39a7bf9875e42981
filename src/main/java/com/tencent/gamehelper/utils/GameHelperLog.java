package com.tencent.gamehelper.utils;

import com.tencent.common.log.TLog;

/**
 * The app's debug log.
 */
public class GameHelperLog {
    public static void d(String tag, String msg) {
        TLog.d(tag, msg);
    }
}
