package com.tencent.gamehelper.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Helpers of the screens that take input and pictures: the soft keyboard.
 */
public class ImageSelectUtil {
    /** Shows the soft keyboard for the focused view, or hides it. */
    public static void setKeyboardVisible(Activity activity, boolean visible) {
        setKeyboardVisible(activity.getCurrentFocus(), visible);
    }

    /** Shows the soft keyboard for the view, or hides it. */
    public static void setKeyboardVisible(View view, boolean visible) {
        InputMethodManager manager = view == null ? null : (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (view == null || manager == null) {
            return;
        }
        if (visible) {
            manager.showSoftInput(view, 0);
        } else {
            manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
