/*
 * Stand-in for Bugly's crash-report SDK: user data, the strategy and its crash callback. Plain:
 * it keeps them and uploads nothing.
 */
package com.tencent.bugly.crashreport;

import android.content.Context;

import com.tencent.bugly.BuglyStrategy;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class CrashReport {
    private static final Map<String, String> userData = new ConcurrentHashMap<String, String>();

    /**
     * Keeps the pair in a map only; Bugly itself attaches user data to uploaded crash reports,
     * while this stub uploads nothing.
     */
    public static void putUserData(Context context, String key, String value) {
        userData.put(key, value);
    }

    public static class UserStrategy extends BuglyStrategy {
        private CrashHandleCallback callback;

        public UserStrategy(Context context) {
        }

        public void setCrashHandleCallback(CrashHandleCallback callback) {
            this.callback = callback;
        }
    }

    public static class CrashHandleCallback {
        public Map<String, String> onCrashHandleStart(int crashType, String errorType, String errorMessage, String errorStack) {
            return null;
        }

        public byte[] onCrashHandleStart2GetExtraDatas(int crashType, String errorType, String errorMessage, String errorStack) {
            return null;
        }
    }
}
