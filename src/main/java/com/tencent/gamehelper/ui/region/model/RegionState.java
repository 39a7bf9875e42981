package com.tencent.gamehelper.ui.region.model;

/**
 * Plain field holder; all fields keep Java defaults until assigned.
 */
public class RegionState {
    public boolean selected;
    public boolean locked;
    public boolean expanded;
    public boolean hideInviteBtn;
    public long timestamp;
    public int position;
    public RegionPlayer player;
}
