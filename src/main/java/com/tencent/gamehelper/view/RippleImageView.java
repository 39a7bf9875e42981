/*
 * Runs an endlessly repeating scale from a fifth of the view's size up to full size, around its
 * centre, until stopRipple clears it.
 */
package com.tencent.gamehelper.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;

/**
 * A picture that pulses outwards like a ripple while started.
 */
public class RippleImageView extends ImageView {
    private static final long RIPPLE_MILLIS = 1500;

    public RippleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startRipple() {
        // The pivots are 0.5 of the view's own width and height, so the picture grows from its
        // middle.
        ScaleAnimation ripple = new ScaleAnimation(0.2f, 1f, 0.2f, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        ripple.setDuration(RIPPLE_MILLIS);
        ripple.setRepeatCount(Animation.INFINITE);
        // Calling it again replaces the running animation, which restarts from the small size.
        startAnimation(ripple);
    }

    public void stopRipple() {
        clearAnimation();
    }
}
