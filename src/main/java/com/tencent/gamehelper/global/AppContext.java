/*
 * Holds the application context set by init, a Handler on the main thread and the channel string,
 * shared through one instance made on first use. getContext returns null until init has run.
 * ConfigStore and AccountMgr read it when they are first made.
 */
package com.tencent.gamehelper.global;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * The application context and the channel this build is published on.
 */
public class AppContext {
    private static volatile AppContext instance;
    private Context context;
    /**
     * Built on the main looper, so posted work runs on the UI thread whichever thread first makes
     * the instance.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static AppContext getInstance() {
        if (instance == null) {
            synchronized (AppContext.class) {
                if (instance == null) {
                    instance = new AppContext();
                }
            }
        }
        return instance;
    }

    public void init(Context context) {
        // Keeps the application context rather than the one passed in, so an activity passed here
        // is not held.
        this.context = context.getApplicationContext();
    }

    public Context getContext() {
        return context;
    }

    public String getChannel() {
        // For example, a channelId of 10020 gives "10020".
        return String.valueOf(AppConstants.channelId);
    }

    public Handler getMainHandler() {
        return mainHandler;
    }
}
