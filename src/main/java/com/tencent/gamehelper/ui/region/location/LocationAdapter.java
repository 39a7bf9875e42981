package com.tencent.gamehelper.ui.region.location;

/**
 * Hears the result of a LocationFetcher.
 */
public interface LocationAdapter {
    void onLocationSuccess(double latitude, double longitude);

    void onLocationFailed(int errCode, String errMsg);
}
