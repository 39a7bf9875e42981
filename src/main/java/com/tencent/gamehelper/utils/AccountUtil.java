package com.tencent.gamehelper.utils;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;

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
}
