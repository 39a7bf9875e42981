/*
 * Acts as the Application the system starts and passes each lifecycle callback on to a
 * MainApplication made while the base context is attached. The delegate is built in
 * attachBaseContext, which runs before onCreate, so each forwarded call finds it set. Every
 * override calls super first and then the delegate.
 */
package com.tencent.gamehelper;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.SystemClock;

/**
 * The application shell named in the manifest: it creates MainApplication, which holds the app's
 * start-up logic, and forwards the lifecycle calls to it.
 */
public class GameHelperApplication extends Application {
    private MainApplication applicationLike;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Both clocks are read here, at attach time, and given to the delegate as start times,
        // together with an empty Intent.
        applicationLike = new MainApplication(this, 0, false, SystemClock.elapsedRealtime(), System.currentTimeMillis(), new Intent());
        applicationLike.onBaseContextAttached(base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        applicationLike.onCreate();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        applicationLike.onConfigurationChanged(newConfig);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        applicationLike.onLowMemory();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        applicationLike.onTrimMemory(level);
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        applicationLike.onTerminate();
    }
}
