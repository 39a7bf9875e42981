/*
 * Stand-in for the maker's 2D map SDK (a renderer): what a new marker shows and where.
 */
package com.tencent.mapsdk.raster.model;

import android.view.View;

public class MarkerOptions {
    float anchorU = 0.5f;
    float anchorV = 1f;
    View markerView;
    LatLng position;

    public MarkerOptions anchor(float u, float v) {
        anchorU = u;
        anchorV = v;
        return this;
    }

    public MarkerOptions markerView(View view) {
        markerView = view;
        return this;
    }

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }
}
