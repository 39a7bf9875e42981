/*
 * Stand-in for the maker's 2D map SDK's map view (a renderer): a plain view with no map tiles that
 * shows its map's marker views at their positions around the map's centre (256 pixels per 360
 * degrees at zoom 0, doubling with each level).
 */
package com.tencent.tencentmap.mapsdk.map;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.tencent.mapsdk.raster.model.LatLng;
import com.tencent.mapsdk.raster.model.Marker;

public class MapView extends FrameLayout {
    private final TencentMap map = new TencentMap(this);

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TencentMap getMap() {
        return map;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        LatLng center = map.getMapCenter();
        double pixelsPerDegree = 256 * Math.pow(2, map.getZoomLevel()) / 360;
        for (Marker marker : map.getMarkers()) {
            View view = marker.getMarkerView();
            if (view == null || marker.getPosition() == null) {
                continue;
            }
            LatLng position = marker.getPosition();
            double dx = (position.getLongitude() - center.getLongitude()) * pixelsPerDegree * Math.cos(Math.toRadians(center.getLatitude()));
            double dy = (position.getLatitude() - center.getLatitude()) * pixelsPerDegree;
            int x = (int) ((right - left) / 2 + dx - view.getMeasuredWidth() * marker.getAnchorU());
            int y = (int) ((bottom - top) / 2 - dy - view.getMeasuredHeight() * marker.getAnchorV());
            view.layout(x, y, x + view.getMeasuredWidth(), y + view.getMeasuredHeight());
        }
    }
}
