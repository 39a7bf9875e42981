/*
 * Confirm-button handler. It dismisses the dialog tagged del_friend_dialog and sends
 * DelFriendScene for the settings screen's contact. On success it toasts and finishes the settings
 * activity; on failure it toasts the server's message and the screen stays open.
 */
package com.tencent.gamehelper.ui.chat;

import android.support.v4.app.DialogFragment;
import android.view.View;

import com.tencent.gamehelper.netscene.DelFriendScene;
import com.tencent.gamehelper.netscene.NetSceneCallback;
import com.tencent.gamehelper.netscene.NetSceneQueue;

import org.json.JSONObject;

/**
 * Ends the friendship with the chat's contact once the dialog is confirmed, then closes the
 * settings.
 */
public class DeleteFriendListener implements View.OnClickListener {
    private final PlatformChatSettingActivity activity;

    public DeleteFriendListener(PlatformChatSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("del_friend_dialog")).dismiss();
        // The friend is identified by the contact's user id.
        DelFriendScene scene = new DelFriendScene(activity.contact.f_userId);
        scene.setCallback(new NetSceneCallback() {
            @Override
            public void onNetEnd(int flag, int errCode, String errMsg, JSONObject responseJson, Object extraData) {
                // Success needs both the transport flag and the server error code to be 0.
                if (flag == 0 && errCode == 0) {
                    activity.showToast("已删除好友");
                    activity.finish();
                } else {
                    activity.showToast(errMsg);
                }
            }
        });
        NetSceneQueue.getInstance().enqueue(scene);
    }
}
