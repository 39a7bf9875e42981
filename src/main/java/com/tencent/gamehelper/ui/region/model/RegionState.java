/*
 * Mutable holder grouping state flags, the user and game ids, and a player.
 */
package com.tencent.gamehelper.ui.region.model;

public class RegionState {
    public boolean loaded;
    public boolean locked;
    public boolean expanded;
    public boolean hideInviteBtn;
    public long myUserId;
    public int gameId;
    public RegionPlayer player;
}
