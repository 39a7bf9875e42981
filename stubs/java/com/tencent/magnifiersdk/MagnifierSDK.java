/*
 * Stand-in for the maker's APM SDK (Magnifier). Plain: it keeps its product id and mode and
 * measures nothing.
 */
package com.tencent.magnifiersdk;

import android.app.Application;

public class MagnifierSDK {
    private static MagnifierSDK instance;
    private final int productId;
    private final String mid;
    private int mode;

    private MagnifierSDK(int productId, String mid) {
        this.productId = productId;
        this.mid = mid;
    }

    public static synchronized MagnifierSDK getInstance(Application application, int productId, String mid) {
        if (instance == null) {
            instance = new MagnifierSDK(productId, mid);
        }
        return instance;
    }

    public void runSDK(int mode) {
        this.mode = mode;
    }
}
