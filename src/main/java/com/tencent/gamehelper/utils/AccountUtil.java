package com.tencent.gamehelper.utils;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;

import com.tencent.gamehelper.global.AppContext;
import com.tencent.gamehelper.manager.AccountMgr;

/**
 * Helpers about where the user is in the app.
 */
public class AccountUtil {

    /** The activity the view is shown in, or null. */
    public static Activity getActivity(View view) {
        Context context = view.getContext();
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /** The signed-in user's id, 0 when signed out. */
    public static long getUserId() {
        return AccountMgr.getInstance().getMyselfUserId();
    }

    /** Puts the text on the clipboard. */
    public static void copyToClipboard(String text) {
        ClipboardManager clipboard = (ClipboardManager) AppContext.getInstance().getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("text", text));
    }
}
