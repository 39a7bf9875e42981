package com.tencent.gamehelper.global;

import android.content.Context;

/**
 * The application context and the channel this build is published on.
 */
public class AppContext {
    private static volatile AppContext instance;
    private Context context;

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
        this.context = context.getApplicationContext();
    }

    public Context getContext() {
        return context;
    }

    public String getChannel() {
        return String.valueOf(AppConstants.channelId);
    }
}
