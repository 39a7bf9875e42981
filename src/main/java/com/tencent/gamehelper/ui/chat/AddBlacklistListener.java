/*
 * Click handler for a confirm dialog. It dismisses the dialog and sends SetBlacklistScene for the
 * settings screen's contact, using the flag given at construction. On success it copies that flag
 * into the activity's isBlacklisted and check box. On failure it shows the server's message and
 * leaves both unchanged. The public constructor always blacklists, and subclasses pass false to
 * remove the contact.
 */
package com.tencent.gamehelper.ui.chat;

import android.view.View;

import com.tencent.gamehelper.netscene.NetSceneCallback;
import com.tencent.gamehelper.netscene.NetSceneQueue;
import com.tencent.gamehelper.netscene.SetBlacklistScene;
import com.tencent.gamehelper.view.CustomDialogFragment;

import org.json.JSONObject;

/**
 * Puts the chat's contact on the blacklist once the dialog is confirmed.
 */
public class AddBlacklistListener implements View.OnClickListener {
    private final PlatformChatSettingActivity activity;
    private final CustomDialogFragment dialog;
    /**
     * true adds the contact to the blacklist and false removes it; the same value is sent and, on
     * success, shown.
     */
    private final boolean blacklist;

    public AddBlacklistListener(PlatformChatSettingActivity activity, CustomDialogFragment dialog) {
        this(activity, dialog, true);
    }

    protected AddBlacklistListener(PlatformChatSettingActivity activity, CustomDialogFragment dialog, boolean blacklist) {
        this.activity = activity;
        this.dialog = dialog;
        this.blacklist = blacklist;
    }

    @Override
    public void onClick(View v) {
        // The dialog is dismissed before the request, so it closes even when the request fails.
        dialog.dismiss();
        SetBlacklistScene scene = new SetBlacklistScene(activity.contact.f_userId, blacklist);
        scene.setCallback(new NetSceneCallback() {
            @Override
            public void onNetEnd(int flag, int errCode, String errMsg, JSONObject responseJson, Object extraData) {
                // Success needs both the transport flag and the server error code to be 0.
                if (flag == 0 && errCode == 0) {
                    activity.isBlacklisted = blacklist;
                    activity.blacklistCheckBox.setChecked(blacklist);
                } else {
                    activity.showToast(errMsg);
                }
            }
        });
        NetSceneQueue.getInstance().enqueue(scene);
    }
}
