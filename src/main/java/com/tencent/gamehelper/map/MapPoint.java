/*
 * Base for map items; MarkerOverlay reads these two coordinates to place each marker.
 */
package com.tencent.gamehelper.map;

public abstract class MapPoint {
    public double latitude;
    public double longitude;
}
