/*
 * Stand-in for the maker's analytics SDK wrapper. Plain: it keeps the settings and reports nothing.
 */
package com.tencent.common.util;

public class AnalyticsManager {
    private static final AnalyticsManager INSTANCE = new AnalyticsManager();
    private String appKey;
    private boolean debug;
    private String channel;

    public static AnalyticsManager getInstance() {
        return INSTANCE;
    }

    public void init(String appKey, boolean debug, String channel) {
        this.appKey = appKey;
        this.debug = debug;
        this.channel = channel;
    }
}
