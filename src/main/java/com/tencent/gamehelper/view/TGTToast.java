/*
 * Every variant posts its toast to the app's main-thread handler, so worker threads can show
 * messages. The toast appears when the post runs, not when the method returns. The forms without a
 * context use the application context from AppContext, and the shortest ones use
 * Toast.LENGTH_SHORT.
 */
package com.tencent.gamehelper.view;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

import com.tencent.gamehelper.global.AppContext;

/**
 * A toast from any thread.
 */
public class TGTToast {
    public static void showToast(final String msg) {
        showToast(msg, Toast.LENGTH_SHORT);
    }

    public static void showToast(String msg, int duration) {
        showToast(AppContext.getInstance().getContext(), msg, duration);
    }

    public static void showToast(final Context context, final String msg, final int duration) {
        // Toast.makeText needs a thread with a Looper, so the toast is made inside the posted
        // Runnable, not on the calling thread.
        AppContext.getInstance().getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, msg, duration).show();
            }
        });
    }

    /** In the middle of the screen. */
    public static void showCenterPicToast(final String msg) {
        AppContext.getInstance().getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                Toast toast = Toast.makeText(AppContext.getInstance().getContext(), msg, Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }
        });
    }

    public static void showToast(int resId) {
        // The string is resolved on the calling thread, before the post.
        showToast(AppContext.getInstance().getContext().getString(resId));
    }
}
