package com.tencent.gamehelper.ui.account;

import android.view.View;

import com.tencent.gamehelper.netscene.NetSceneQueue;
import com.tencent.gamehelper.netscene.UpdateUserInfoScene;

/**
 * The add-role footer: roles are created in the game, so it fetches the accounts' roles again and
 * the new ones show.
 */
class RoleFootClickListener implements View.OnClickListener {
    private final MainMinorAccountFragment fragment;

    RoleFootClickListener(MainMinorAccountFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        UpdateUserInfoScene scene = new UpdateUserInfoScene();
        scene.setCallback(fragment.netCallback);
        NetSceneQueue.getInstance().enqueue(scene);
    }
}
