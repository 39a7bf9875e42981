/*
 * An empty frame built from the player's settings; the constructor passes only the context to
 * FrameLayout and keeps neither configuration argument.
 */
package com.tencent.gamehelper.video.uicontroller;

import android.content.Context;
import android.widget.FrameLayout;

import com.tencent.gamehelper.video.ConfigVideo;
import com.tencent.gamehelper.video.vicontroller.VideoControllerConfig;

/**
 * The controls laid over a player.
 */
public class UIBaseLayout extends FrameLayout {

    public UIBaseLayout(Context context, ConfigVideo configVideo, VideoControllerConfig config) {
        super(context);
    }
}
