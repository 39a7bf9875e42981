/*
 * Runs a one-shot location fix. startLocating registers this object with the location manager, and
 * onLocationChanged receives the result. On success it queues a server report and then tells the
 * adapter; on any error code it calls only the adapter's failure callback. Either way it
 * unregisters, so no further updates arrive. The adapter defaults to a no-op one, so the callbacks
 * run safely when setAdapter is never called.
 */
package com.tencent.gamehelper.ui.region.location;

import android.content.Context;

import com.tencent.gamehelper.netscene.NearbyLocationScene;
import com.tencent.gamehelper.netscene.NetSceneQueue;
import com.tencent.map.geolocation.TencentLocation;
import com.tencent.map.geolocation.TencentLocationListener;
import com.tencent.map.geolocation.TencentLocationManager;
import com.tencent.map.geolocation.TencentLocationRequest;
import com.tencent.map.geolocation.TencentPoi;

import java.util.List;

/**
 * 单次定位，定位结果回调给 adapter 后即停止定位
 */
public class LocationFetcher implements TencentLocationListener {

    private Context context;
    private LocationAdapter adapter = new NoopLocationAdapter();

    public LocationFetcher(Context ctx) {
        this.context = ctx;
    }

    /**
     * Returns this so the fetcher can be built, given an adapter and started in one chained
     * expression.
     */
    public LocationFetcher setAdapter(LocationAdapter adapter) {
        this.adapter = adapter;
        return this;
    }

    public void startLocating() {
        // Each call builds a new request and registers this same listener; the request level is
        // passed to the location SDK as is.
        TencentLocationRequest request = TencentLocationRequest.create().setRequestLevel(4);
        TencentLocationManager.getInstance(this.context).requestLocationUpdates(request, this);
    }

    @Override
    public void onLocationChanged(TencentLocation tencentLocation, int err, String msg) {
        // 定位成功
        if(err == TencentLocation.ERROR_OK) {
            double latitude = tencentLocation.getLatitude();
            double longitude = tencentLocation.getLongitude();

            reportLocation(tencentLocation);
            adapter.onLocationSuccess(latitude, longitude);
        } else {
            adapter.onLocationFailed(err, msg);
        }
        // Unregistering after the first callback, whether it succeeded or failed, is what makes
        // the fetch one-shot. Without it the manager would keep calling back, and every later fix
        // would be reported again.
        stopLocating();
    }

    @Override
    public void onStatusUpdate(String name, int status, String desc) {
        // 这里一般不做考虑
    }

    private void stopLocating() {
        TencentLocationManager.getInstance(this.context).removeUpdates(this);
    }

    private void reportLocation(TencentLocation location) {
        List<TencentPoi> poiList = location.getPoiList();
        // Only the first point of interest is used. When the list is empty, the address falls back
        // to "" and its coordinates to 0.
        TencentPoi poi = null;
        if(poiList.size() > 0) {
            poi = poiList.get(0);
        }
        NearbyLocationScene scene = new NearbyLocationScene(
                location.getLatitude(),
                location.getLongitude(),
                location.getNation(),
                location.getProvince(),
                location.getCity(),
                location.getDistrict(),
                poi == null ? "" : poi.getAddress(),
                poi == null ? 0 : poi.getLatitude(),
                poi == null ? 0 : poi.getLongitude(),
                location.getStreet(),
                location.getStreetNo(),
                "h5");
        // The report is sent through the shared scene queue without waiting. Its outcome is never
        // passed to the adapter, which is called right after.
        NetSceneQueue.getInstance().enqueue(scene);
    }


}
