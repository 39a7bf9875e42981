/*
 * Stand-in for the maker's MTA statistics SDK: the reporting settings.
 */
package com.tencent.stat;

public class StatSpecifyReportedInfo {
    private String appKey;

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }
}
