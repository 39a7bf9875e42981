package com.tencent.gamehelper.ui.account;

import android.content.Intent;
import android.view.View;

import com.tencent.gamehelper.ui.login.LoginActivity;

/**
 * The add-account footer signs a QQ account in; its name comes back to the fragment (request 100).
 */
class AccountFootClickListener implements View.OnClickListener {
    private final MainMinorAccountFragment fragment;

    AccountFootClickListener(MainMinorAccountFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.startActivityForResult(new Intent(fragment.getActivity(), LoginActivity.class), 100);
    }
}
