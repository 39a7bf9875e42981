package com.tencent.gamehelper.ui.region.model;

/**
 * Built from imageList in mergeJson, which leaves visible and pinned false.
 */
public class RegionImage {
    public boolean visible;
    public boolean pinned;
    public String url;
    public int index;
    public int lock; // 锁定
}
