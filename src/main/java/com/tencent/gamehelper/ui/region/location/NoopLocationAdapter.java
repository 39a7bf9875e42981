/*
 * Implements both callbacks with empty bodies, so passing it discards either a location result or
 * an error.
 */
package com.tencent.gamehelper.ui.region.location;

/**
 * Ignores the result.
 */
public class NoopLocationAdapter implements LocationAdapter {
    @Override
    public void onLocationSuccess(double latitude, double longitude) {
    }

    @Override
    public void onLocationFailed(int errCode, String errMsg) {
    }
}
