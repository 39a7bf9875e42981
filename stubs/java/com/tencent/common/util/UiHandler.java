/*
 * Stand-in for the maker's main-thread handler.
 */
package com.tencent.common.util;

import android.os.Handler;
import android.os.Looper;

public class UiHandler {
    private static UiHandler instance;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static synchronized UiHandler getInstance() {
        if (instance == null) {
            instance = new UiHandler();
        }
        return instance;
    }

    public static void ensureInit() {
        getInstance();
    }

    public boolean post(Runnable r) {
        return handler.post(r);
    }

    public boolean postDelayed(Runnable r, long delayMillis) {
        return handler.postDelayed(r, delayMillis);
    }
}
