package com.tencent.gamehelper.utils;

import com.tencent.common.log.TLog;
import com.tencent.gamehelper.manager.AccountMgr;

/**
 * Debug trace of the account and sign-in state.
 */
public class DebugLog {
    private static final String TAG = "DebugLog";
    private static String userId;
    private static volatile boolean loginRequestPending;

    public static void log(String msg) {
        TLog.d(TAG, "user:" + userId + " " + msg);
    }

    public static void setAccount(AccountMgr.PlatformAccountInfo account) {
        userId = account == null ? null : account.userId;
    }

    /** True while a sign-in request is on its way; the online report waits for it. */
    public static boolean isLoginRequestPending() {
        return loginRequestPending;
    }

    public static void setLoginRequestPending(boolean pending) {
        loginRequestPending = pending;
    }
}
