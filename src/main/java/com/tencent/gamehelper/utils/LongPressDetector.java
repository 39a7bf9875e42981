/*
 * Turns raw touches on a view into a long-press callback. A down posts a delayed runnable on a
 * main-thread handler, and moving beyond slop or any other action removes it. If the delay passes
 * while the finger stays within slop, the callback runs once with no arguments.
 */
package com.tencent.gamehelper.utils;

import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

/**
 * Hears a press held on a view for a while (ms) without moving more than slop pixels.
 */
public class LongPressDetector {
    /**
     * One main-looper handler serves every view this detector is attached to, so callbacks run on
     * the main thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    public void attach(View view, final int slop, final int duration, final Callback callback) {
        final Runnable pressed = new Runnable() {
            @Override
            public void run() {
                callback.callback();
            }
        };
        view.setOnTouchListener(new View.OnTouchListener() {
            private float downX;
            private float downY;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Every branch returns true, so these events are consumed here and do not reach
                // the view's own click handling.
                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        downX = event.getX();
                        downY = event.getY();
                        handler.postDelayed(pressed, duration);
                        return true;
                    case MotionEvent.ACTION_MOVE:
                        // Either axis beyond slop cancels: with slop 10, a move of (12, 0) cancels
                        // and (8, 8) does not.
                        if (Math.abs(event.getX() - downX) > slop || Math.abs(event.getY() - downY) > slop) {
                            handler.removeCallbacks(pressed);
                        }
                        return true;
                    default:
                        // Up, cancel and any other action remove the pending press; once it has
                        // run, removing it does nothing.
                        handler.removeCallbacks(pressed);
                        return true;
                }
            }
        });
    }
}
