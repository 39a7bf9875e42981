/*
 * Stand-in for the maker's video SDK's player (a renderer): nothing plays.
 */
package com.tencent.rtmp;

public class TXLivePlayer {
    public int stopPlay(boolean clearLastFrame) {
        return 0;
    }
}
