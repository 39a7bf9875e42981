package com.tencent.gamehelper.utils;

import com.tencent.gamehelper.manager.AccountMgr;

/**
 * The signed-in account, as the screens ask for it.
 */
public class AccountUtil {
    /** The signed-in user's id, 0 when signed out. */
    public static long getUserId() {
        return AccountMgr.getInstance().getMyselfUserId();
    }
}
