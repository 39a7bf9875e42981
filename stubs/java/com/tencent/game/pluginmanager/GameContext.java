/*
 * Stand-in for the maker's plugin manager: the game process's context object. Plain: the app only
 * creates it.
 */
package com.tencent.game.pluginmanager;

public class GameContext {
    private final long createTime = System.currentTimeMillis();
}
