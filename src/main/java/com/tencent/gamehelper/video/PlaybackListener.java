package com.tencent.gamehelper.video;

import android.os.Bundle;

/**
 * Hears what the full-screen player reports (MSG_PLAY_POSITION: "position" long, where it stopped).
 */
public interface PlaybackListener {
    void onPlaybackEvent(int message, int errCode, Bundle bundle);
}
