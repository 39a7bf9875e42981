/*
 * Stand-in for Bugly's crash-report SDK: the strategy base. Plain: it keeps its settings.
 */
package com.tencent.bugly;

public class BuglyStrategy {
    private boolean uploadProcess = true;
    private String appChannel;

    public void setUploadProcess(boolean uploadProcess) {
        this.uploadProcess = uploadProcess;
    }

    public void setAppChannel(String appChannel) {
        this.appChannel = appChannel;
    }
}
