/*
 * Answers at once from cached fixes. It asks each enabled provider for its last known location and
 * reports the newest one, or calls onError when none has a fix. No new fix is requested, so the
 * location can be old.
 */
package com.tencent.gamehelper.utils;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

/**
 * Where the device is: the newest location Android's LocationManager knows.
 */
public class LocationHelper {
    private final Activity activity;

    public interface LocationCallback {
        void onLocation(double latitude, double longitude);

        void onError();
    }

    public LocationHelper(Activity activity) {
        this.activity = activity;
    }

    public void locate(LocationCallback callback) {
        LocationManager manager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        Location best = null;
        try {
            for (String provider : manager.getProviders(true)) {
                Location location = manager.getLastKnownLocation(provider);
                // The newest fix by time wins, whatever its accuracy.
                if (location != null && (best == null || location.getTime() > best.getTime())) {
                    best = location;
                }
            }
        } catch (SecurityException e) {
            // The try wraps the whole loop, so an exception ends the search but keeps any fix
            // already found.
            e.printStackTrace();
        }
        if (best == null) {
            // Both callbacks run on the caller's thread before locate returns.
            callback.onError();
        } else {
            callback.onLocation(best.getLatitude(), best.getLongitude());
        }
    }
}
