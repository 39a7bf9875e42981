package com.tencent.gamehelper.ui.moment;

/**
 * What the moment and circle views are shown in: the game.
 */
public class ContextWrapper {
    public int gameId;
}
