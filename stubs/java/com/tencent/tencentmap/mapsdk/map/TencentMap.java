/*
 * Stand-in for the maker's 2D map SDK (a renderer): the map of a MapView keeps its centre, zoom
 * level and markers; the view shows the markers' views around the centre.
 */
package com.tencent.tencentmap.mapsdk.map;

import com.tencent.mapsdk.raster.model.LatLng;
import com.tencent.mapsdk.raster.model.Marker;
import com.tencent.mapsdk.raster.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public class TencentMap {
    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);
    }

    private final MapView mapView;
    private final List<Marker> markers = new ArrayList<Marker>();
    private LatLng center = new LatLng(39.9, 116.4);
    private int zoom = 10;

    TencentMap(MapView mapView) {
        this.mapView = mapView;
    }

    /** Taps reach the markers' views themselves; there are no info windows to hide. */
    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
    }

    public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(mapView, options);
        markers.add(marker);
        return marker;
    }

    public void removeMarker(Marker marker) {
        markers.remove(marker);
    }

    public List<Marker> getMarkers() {
        return new ArrayList<Marker>(markers);
    }

    public void setCenter(LatLng center) {
        this.center = center;
        mapView.requestLayout();
    }

    public LatLng getMapCenter() {
        return center;
    }

    public void setZoom(int zoom) {
        this.zoom = zoom;
        mapView.requestLayout();
    }

    public int getZoomLevel() {
        return zoom;
    }
}
