package com.tencent.gamehelper;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the live activities in the order they were last resumed; the last one is on top.
 */
public class ActivityLifecycleTracker {
    private final List<Activity> activities = new ArrayList<>();
    private Activity resumed;

    public void onActivityResumed(Activity activity) {
        activities.remove(activity);
        activities.add(activity);
        resumed = activity;
    }

    public void onActivityPaused(Activity activity) {
        if (resumed == activity) {
            resumed = null;
        }
    }

    public void onActivityDestroyed(Activity activity) {
        activities.remove(activity);
        onActivityPaused(activity);
    }
}
