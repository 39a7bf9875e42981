/*
 * Holds one lazily made instance whose install call hands the application to LeakCanary and
 * returns the RefWatcher that LeakCanary gives back.
 */
package com.tencent.gamehelper.performance.leakreport;

import android.app.Application;

import com.squareup.leakcanary.LeakCanary;
import com.squareup.leakcanary.RefWatcher;

/**
 * Installs leak watching for the application.
 */
public class LeakReportManager {
    private static volatile LeakReportManager instance;

    public static LeakReportManager getInstance() {
        // The volatile field lets this unlocked read see a fully built instance, and the second
        // check under the lock stops two threads both creating one.
        if (instance == null) {
            synchronized (LeakReportManager.class) {
                if (instance == null) {
                    instance = new LeakReportManager();
                }
            }
        }
        return instance;
    }

    public RefWatcher install(Application application) {
        return LeakCanary.install(application);
    }
}
