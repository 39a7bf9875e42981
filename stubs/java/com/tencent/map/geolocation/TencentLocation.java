/*
 * Stand-in for the maker's location SDK: one location fix, its address and the places around it
 * (see TencentLocationManager).
 */
package com.tencent.map.geolocation;

import java.util.List;

public interface TencentLocation {
    int ERROR_OK = 0;

    double getLatitude();

    double getLongitude();

    String getNation();

    String getProvince();

    String getCity();

    String getDistrict();

    String getStreet();

    String getStreetNo();

    List<TencentPoi> getPoiList();
}
