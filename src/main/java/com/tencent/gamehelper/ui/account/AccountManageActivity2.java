package com.tencent.gamehelper.ui.account;

import android.app.Activity;
import android.content.Intent;

/**
 * The account management where the user binds the accounts (and so the roles) of the games: the
 * role management.
 */
public class AccountManageActivity2 extends RoleManageActivity {

    public static void launch(Activity activity, String accountId) {
        activity.startActivity(new Intent(activity, AccountManageActivity2.class));
    }
}
