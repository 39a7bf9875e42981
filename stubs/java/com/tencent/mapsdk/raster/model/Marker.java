/*
 * Stand-in for the maker's 2D map SDK (a renderer): a marker is its view, shown by the map view at
 * its position (so taps reach the view). There are no info windows.
 */
package com.tencent.mapsdk.raster.model;

import android.view.View;
import android.view.ViewGroup;

import com.tencent.tencentmap.mapsdk.map.MapView;

public class Marker {
    private final MapView mapView;
    private final float anchorU;
    private final float anchorV;
    private View markerView;
    private LatLng position;

    public Marker(MapView mapView, MarkerOptions options) {
        this.mapView = mapView;
        anchorU = options.anchorU;
        anchorV = options.anchorV;
        position = options.position;
        setMarkerView(options.markerView);
    }

    /**
     * The body is empty: in the map SDK this hides the marker's shown info window, but this stub
     * never shows one, so there is nothing to hide.
     */
    public void hideInfoWindow() {
    }

    public View getMarkerView() {
        return markerView;
    }

    public void setMarkerView(View view) {
        if (view == markerView) {
            return;
        }
        if (markerView != null) {
            mapView.removeView(markerView);
        }
        markerView = view;
        if (view != null) {
            if (view.getParent() != null) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            mapView.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
        mapView.requestLayout();
    }

    public float getAnchorU() {
        return anchorU;
    }

    public float getAnchorV() {
        return anchorV;
    }

    public void remove() {
        setMarkerView(null);
        mapView.getMap().removeMarker(this);
    }
}
