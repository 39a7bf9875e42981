package com.tencent.gamehelper.ui.chat;

import com.tencent.gamehelper.netscene.NetSceneCallback;

import org.json.JSONObject;

/**
 * The end of a new message tips change: kept on success, else the box is turned back.
 */
public class TipsSwitchCallback implements NetSceneCallback {
    private final PlatformChatSettingActivity activity;
    private final int type;

    public TipsSwitchCallback(PlatformChatSettingActivity activity) {
        this(activity, UiThreadRunnable.TYPE_TIPS);
    }

    protected TipsSwitchCallback(PlatformChatSettingActivity activity, int type) {
        this.activity = activity;
        this.type = type;
    }

    @Override
    public void onNetEnd(int flag, int errCode, String errMsg, JSONObject responseJson, Object extraData) {
        activity.setCheckedOnUiThread(type, flag == 0 && errCode == 0);
    }
}
