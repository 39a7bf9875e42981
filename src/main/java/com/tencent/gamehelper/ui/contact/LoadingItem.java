package com.tencent.gamehelper.ui.contact;

/**
 * The row shown at the end of the contact list while a page is loading (loadingFlag -1).
 */
public class LoadingItem {
    int loadingFlag;

    public LoadingItem(ContactFragment fragment) {
    }
}
