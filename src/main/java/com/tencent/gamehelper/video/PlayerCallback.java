/*
 * Receives playback state changes from a player such as PlayerView.
 */
package com.tencent.gamehelper.video;

/**
 * Hears a player's progress.
 */
public interface PlayerCallback {
    void onPrepared();

    void onPlay();

    void onCompletion();

    void onPause();

    void onError();
}
