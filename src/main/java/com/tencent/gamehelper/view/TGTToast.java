package com.tencent.gamehelper.view;

import android.widget.Toast;

import com.tencent.gamehelper.global.AppContext;

/**
 * A toast from any thread.
 */
public class TGTToast {
    public static void showToast(final String msg) {
        AppContext.getInstance().getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(AppContext.getInstance().getContext(), msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public static void showToast(int resId) {
        showToast(AppContext.getInstance().getContext().getString(resId));
    }

    public static void showToast(String msg, int duration) {
        showToast(msg);
    }
}
