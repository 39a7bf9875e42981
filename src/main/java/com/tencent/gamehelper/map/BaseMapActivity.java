package com.tencent.gamehelper.map;

import com.tencent.gamehelper.BaseActivity;
import com.tencent.tencentmap.mapsdk.map.MapView;

/**
 * Base of the screens showing a map.
 */
public class BaseMapActivity extends BaseActivity {
    static final int DEFAULT_ZOOM = 14;

    protected void setupMapView(MapView mapView) {
        mapView.getMap().setZoom(DEFAULT_ZOOM);
    }
}
