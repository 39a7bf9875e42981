/*
 * Keeps at most one listener and hands it only the next event: notifyPlaybackEvent clears the
 * field before calling, so the opener must register again before each full-screen session.
 */
package com.tencent.gamehelper.video;

import android.os.Bundle;

/**
 * Passes the full-screen player's reports to the inline player that opened it.
 */
public class VideoManager {
    public static final int MSG_PLAY_POSITION = 1;
    /**
     * Volatile so that the double-checked creation in getInstance shows other threads a fully
     * built instance.
     */
    private static volatile VideoManager instance;
    private PlaybackListener playbackListener;

    public static VideoManager getInstance() {
        if (instance == null) {
            synchronized (VideoManager.class) {
                if (instance == null) {
                    instance = new VideoManager();
                }
            }
        }
        return instance;
    }

    public void setPlaybackListener(PlaybackListener listener) {
        playbackListener = listener;
    }

    public void notifyPlaybackEvent(int message, int errCode, Bundle bundle) {
        PlaybackListener listener = playbackListener;
        // Cleared before the call, so a listener that registers again inside onPlaybackEvent stays
        // registered.
        playbackListener = null;
        if (listener != null) {
            listener.onPlaybackEvent(message, errCode, bundle);
        }
    }
}
