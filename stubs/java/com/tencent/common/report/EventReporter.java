/*
 * Stand-in for the maker's event reporting: the event goes to the log.
 */
package com.tencent.common.report;

import com.tencent.common.log.TLog;

public class EventReporter {
    public static void report(String event) {
        TLog.i("EventReporter", event);
    }
}
