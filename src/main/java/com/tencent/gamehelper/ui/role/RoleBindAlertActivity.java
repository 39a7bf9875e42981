package com.tencent.gamehelper.ui.role;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.manager.RoleManager;
import com.tencent.gamehelper.ui.account.RoleManageActivity;
import com.tencent.gamehelper.xw.R;

/**
 * Tells the user to bind a role of the game first, with the way to the role management.
 */
public class RoleBindAlertActivity extends BaseActivity {

    /** True when the user has a role in the game; otherwise this alert opens. */
    public static boolean checkRoleBind(int gameId, Activity activity) {
        if (!RoleManager.getInstance().getRolesByGameId(gameId).isEmpty()) {
            return true;
        }
        activity.startActivity(new Intent(activity, RoleBindAlertActivity.class));
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.role_bind_alert);
        findViewById(R.id.role_bind_go).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(RoleBindAlertActivity.this, RoleManageActivity.class));
                finish();
            }
        });
    }
}
