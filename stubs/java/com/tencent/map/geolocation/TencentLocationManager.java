/*
 * Stand-in for the maker's location SDK (a device and the maker's location service): the position
 * is the device's latest known location (Android's LocationManager); its address and the places
 * around it come from the places the server stand-in knows ("/lbs/nearby", through the app's
 * NetSceneQueue). Each request answers its listener once on the main thread, unless the listener
 * was removed meanwhile.
 */
package com.tencent.map.geolocation;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.tencent.gamehelper.global.AppContext;
import com.tencent.gamehelper.netscene.BaseNetScene;
import com.tencent.gamehelper.netscene.NetSceneCallback;
import com.tencent.gamehelper.netscene.NetSceneQueue;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TencentLocationManager {
    private static final int ERROR_NO_FIX = 1;
    private static final int ERROR_SERVICE = 2;
    private static TencentLocationManager instance;
    private final Context context;
    private final List<TencentLocationListener> listeners = new ArrayList<>();

    private TencentLocationManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized TencentLocationManager getInstance(Context context) {
        if (instance == null) {
            instance = new TencentLocationManager(context);
        }
        return instance;
    }

    /**
     * The request argument is never read here and each call answers its listener only once,
     * whereas the location SDK itself keeps sending fixes at the request's interval until
     * removeUpdates is called, with the address detail set by the request's level.
     */
    public int requestLocationUpdates(TencentLocationRequest request, final TencentLocationListener listener) {
        listeners.add(listener);
        final Location fix = lastKnownLocation();
        if (fix == null) {
            AppContext.getInstance().getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    if (listeners.contains(listener)) {
                        listener.onLocationChanged(null, ERROR_NO_FIX, "无法获取位置");
                    }
                }
            });
            return 0;
        }
        BaseNetScene scene = new BaseNetScene() {
            @Override
            public String getSceneCgi() {
                return "/lbs/nearby";
            }

            @Override
            public Map<String, Object> getRequestParams() {
                Map<String, Object> params = new HashMap<>();
                params.put("latitude", fix.getLatitude());
                params.put("longitude", fix.getLongitude());
                return params;
            }
        };
        scene.setCallback(new NetSceneCallback() {
            @Override
            public void onNetEnd(int flag, int errCode, String errMsg, JSONObject responseJson, Object extraData) {
                if (!listeners.contains(listener)) {
                    return;
                }
                if (flag == 0 && errCode == 0) {
                    listener.onLocationChanged(new Fix(fix, responseJson.optJSONObject("data")), TencentLocation.ERROR_OK, "");
                } else {
                    listener.onLocationChanged(null, ERROR_SERVICE, errMsg);
                }
            }
        });
        NetSceneQueue.getInstance().enqueue(scene);
        return 0;
    }

    public void removeUpdates(TencentLocationListener listener) {
        while (listeners.remove(listener)) {
        }
    }

    /** The newest location a provider knows, or null (none, or no permission). */
    private Location lastKnownLocation() {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location best = null;
        try {
            for (String provider : manager.getProviders(true)) {
                Location location = manager.getLastKnownLocation(provider);
                if (location != null && (best == null || location.getTime() > best.getTime())) {
                    best = location;
                }
            }
        } catch (SecurityException e) {
            return null;
        }
        return best;
    }

    private static class Fix implements TencentLocation {
        private final Location location;
        private final JSONObject address;
        private final List<TencentPoi> pois = new ArrayList<>();

        Fix(Location location, JSONObject address) {
            this.location = location;
            this.address = address;
            JSONArray list = address.optJSONArray("pois");
            for (int i = 0; list != null && i < list.length(); i++) {
                pois.add(new Poi(list.optJSONObject(i)));
            }
        }

        public double getLatitude() {
            return location.getLatitude();
        }

        public double getLongitude() {
            return location.getLongitude();
        }

        public String getNation() {
            return address.optString("nation");
        }

        public String getProvince() {
            return address.optString("province");
        }

        public String getCity() {
            return address.optString("city");
        }

        public String getDistrict() {
            return address.optString("district");
        }

        public String getStreet() {
            return address.optString("street");
        }

        public String getStreetNo() {
            return address.optString("streetNo");
        }

        public List<TencentPoi> getPoiList() {
            return pois;
        }
    }

    private static class Poi implements TencentPoi {
        private final JSONObject place;

        Poi(JSONObject place) {
            this.place = place;
        }

        public String getName() {
            return place.optString("title");
        }

        public String getAddress() {
            return place.optString("address");
        }

        public double getLatitude() {
            return place.optDouble("lat");
        }

        public double getLongitude() {
            return place.optDouble("lng");
        }
    }
}
