package com.tencent.gamehelper.ui.share;

/**
 * The end of a share (shareType 8: to moments).
 */
public class ShareResult {
    public boolean success;
    public int shareType;
}
