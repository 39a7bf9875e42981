/*
 * Stand-in for the maker's statistics reporting: the event goes to the log.
 */
package com.tencent.common.util;

import com.tencent.common.log.TLog;

public class StatUtil {
    public static void report(String event) {
        TLog.i("StatUtil", event);
    }
}
