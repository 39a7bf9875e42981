/*
 * Holds the application context for package queries, plus one background HandlerThread started on
 * first use whose looper all callers share. init must run before getVersionCode, which reads the
 * context set there. getLooper and getMemoryInfo need no init.
 */
package com.tencent.gamehelper.device;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.HandlerThread;
import android.os.Looper;

/**
 * Device and package facts, and a background looper for start-up work.
 */
public class DeviceInfo {
    private static volatile DeviceInfo instance;
    private Context context;
    private HandlerThread thread;

    public static DeviceInfo getInstance() {
        if (instance == null) {
            synchronized (DeviceInfo.class) {
                if (instance == null) {
                    instance = new DeviceInfo();
                }
            }
        }
        return instance;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Synchronized so that concurrent first calls start only one thread. The thread is not quit
     * here, so every caller gets the same looper.
     */
    public synchronized Looper getLooper() {
        if (thread == null) {
            thread = new HandlerThread("DeviceInfo");
            thread.start();
        }
        // HandlerThread.getLooper waits until the started thread has prepared its looper.
        return thread.getLooper();
    }

    public int getVersionCode() {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // A version that cannot be read is reported as 0.
            return 0;
        }
    }

    public static String getMemoryInfo() {
        Runtime runtime = Runtime.getRuntime();
        // All three figures are in bytes and describe this process's Java heap.
        return "max:" + runtime.maxMemory() + ",total:" + runtime.totalMemory() + ",free:" + runtime.freeMemory();
    }
}
