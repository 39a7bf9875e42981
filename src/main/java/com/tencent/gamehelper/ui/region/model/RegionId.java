/*
 * Wraps a single int region id in an object.
 */
package com.tencent.gamehelper.ui.region.model;

public class RegionId {

    public int regionId;

    public RegionId(int regionId) {
        this.regionId = regionId;
    }

}
