/*
 * Applies a chat-settings response to PlatformChatSettingActivity's tips and sound boxes, then
 * persists them through saveNotifySettings.
 */
package com.tencent.gamehelper.ui.chat;

import com.tencent.gamehelper.netscene.NetSceneCallback;

import org.json.JSONObject;

/**
 * The server's chat settings replace the local ones, on screen and in the local row.
 */
public class ContactSettingCallback implements NetSceneCallback {
    private final PlatformChatSettingActivity activity;

    public ContactSettingCallback(PlatformChatSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNetEnd(int flag, int errCode, String errMsg, JSONObject responseJson, Object extraData) {
        // Failed requests and a finishing screen are ignored, leaving the boxes as they were.
        if (flag != 0 || errCode != 0 || activity.isFinishing()) {
            return;
        }
        JSONObject data = responseJson.optJSONObject("data");
        // optInt reads a missing key as 0, so any value other than 1 unchecks the box.
        activity.tipsCheckBox.setChecked(data.optInt("notifyState") == 1);
        activity.soundCheckBox.setChecked(data.optInt("unSound") == 1);
        activity.saveNotifySettings();
    }
}
