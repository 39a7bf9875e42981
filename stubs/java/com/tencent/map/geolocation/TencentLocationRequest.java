/*
 * Stand-in for the maker's location SDK: a location request. Every answer of the stand-in holds
 * the address and the places around the fix, the level its callers ask for.
 */
package com.tencent.map.geolocation;

public class TencentLocationRequest {
    public static final int REQUEST_LEVEL_POI = 4;

    public static TencentLocationRequest create() {
        return new TencentLocationRequest();
    }

    public TencentLocationRequest setRequestLevel(int level) {
        return this;
    }
}
