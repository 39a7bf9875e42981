/*
 * Shows a RoleCardFragment inside the fragment_container of the main content layout.
 */
package com.tencent.gamehelper.ui.account;

import android.os.Bundle;

import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.xw.R;

public class RoleCardActivity extends BaseActivity{

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_main_content);
        // On recreation the fragment manager restores the existing fragment, so adding here only
        // on a fresh start avoids a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, new RoleCardFragment()).commitAllowingStateLoss();
        }
    }

}
