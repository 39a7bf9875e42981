/*
 * Builds the request that reports the user's position at /moment/nearby/location. The short
 * constructor sends only latitude and longitude. The long one also fills an address map with the
 * place's names and the nearest place's position, and getRequestParams copies that map and adds
 * the coordinates.
 */
package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

/**
 * Tells where the user is, for the nearby moments.
 */
public class NearbyLocationScene extends BaseNetScene {
    private final double latitude;
    private final double longitude;
    private final Map<String, Object> address = new HashMap<>();

    public NearbyLocationScene(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    /** With the address of the position and of the place nearest to it ("source": who asks). */
    public NearbyLocationScene(double latitude, double longitude, String nation, String province, String city, String district,
                               String poiAddress, double poiLatitude, double poiLongitude, String street, String streetNo, String source) {
        // Delegating first sets the coordinates; address starts empty, so the short constructor
        // alone sends no address keys.
        this(latitude, longitude);
        address.put("nation", nation);
        address.put("province", province);
        address.put("city", city);
        address.put("district", district);
        address.put("poiAddress", poiAddress);
        address.put("poiLatitude", poiLatitude);
        address.put("poiLongitude", poiLongitude);
        address.put("street", street);
        address.put("streetNo", streetNo);
        // Any null part of the address is dropped from the post, since the queue skips null
        // values.
        address.put("source", source);
    }

    @Override
    public String getSceneCgi() {
        return "/moment/nearby/location";
    }

    @Override
    public Map<String, Object> getRequestParams() {
        // Copying leaves address untouched, so each call builds the same map.
        Map<String, Object> params = new HashMap<>(address);
        params.put("latitude", latitude);
        params.put("longitude", longitude);
        return params;
    }
}
