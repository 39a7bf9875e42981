package com.tencent.gamehelper.util;

import android.app.Activity;
import android.view.View;

import com.tencent.gamehelper.utils.KeyboardUtil;

/**
 * Helpers of the screens that take input and pictures: the soft keyboard.
 */
public class ImageSelectUtil {
    /** Shows the soft keyboard for the focused view, or hides it. */
    public static void setKeyboardVisible(Activity activity, boolean visible) {
        View view = activity.getCurrentFocus();
        if (view != null) {
            setKeyboardVisible(view, visible);
        }
    }

    /** Shows the soft keyboard for the view, or hides it. */
    public static void setKeyboardVisible(View view, boolean visible) {
        if (visible) {
            KeyboardUtil.showSoftInput(view);
        } else {
            KeyboardUtil.hideSoftInput(view);
        }
    }
}
