package com.tencent.gamehelper.ui.region.model;

/**
 * Built from imageList in mergeJson, which leaves emptySlot and addSlot false.
 */
public class RegionImage {
    public boolean emptySlot;
    public boolean addSlot;
    public String url;
    public int index;
    public int lock; // 锁定
}
