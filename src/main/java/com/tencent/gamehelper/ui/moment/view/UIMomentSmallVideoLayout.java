/*
 * Adds one white text button, anchored bottom right, to the base video layout; a tap on it calls
 * the callback set by setFullScreenCallback.
 */
package com.tencent.gamehelper.ui.moment.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.tencent.gamehelper.utils.Callback;
import com.tencent.gamehelper.video.ConfigVideo;
import com.tencent.gamehelper.video.uicontroller.UIBaseLayout;
import com.tencent.gamehelper.video.vicontroller.VideoControllerConfig;
import com.tencent.gamehelper.xw.R;

/**
 * The controls over a feed's inline video: a full-screen button.
 */
public class UIMomentSmallVideoLayout extends UIBaseLayout {
    private Callback fullScreenCallback;

    public UIMomentSmallVideoLayout(Context context, ConfigVideo configVideo, VideoControllerConfig config) {
        super(context, configVideo, config);
        TextView fullScreen = new TextView(context);
        // The id R.id.video_full_screen lets the button be found through findViewById.
        fullScreen.setId(R.id.video_full_screen);
        fullScreen.setText("全屏");
        fullScreen.setTextColor(0xFFFFFFFF);
        fullScreen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The field is read at tap time, so a callback set after construction works; until
                // one is set, taps do nothing.
                if (fullScreenCallback != null) {
                    fullScreenCallback.callback();
                }
            }
        });
        addView(fullScreen, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.RIGHT));
    }

    /**
     * Replaces any earlier callback; passing null makes later taps do nothing.
     */
    public void setFullScreenCallback(Callback callback) {
        fullScreenCallback = callback;
    }
}
