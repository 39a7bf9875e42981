package com.tencent.gamehelper.ui.chat;

import android.widget.CheckBox;

/**
 * Applies the end of a settings change: a success is saved locally, a failure turns the box
 * (TYPE_TIPS or TYPE_SOUND) back.
 */
public class UiThreadRunnable implements Runnable {
    static final int TYPE_TIPS = 1;
    static final int TYPE_SOUND = 2;
    private final PlatformChatSettingActivity activity;
    private final int type;
    private final boolean success;

    public UiThreadRunnable(PlatformChatSettingActivity activity, int type, boolean success) {
        this.activity = activity;
        this.type = type;
        this.success = success;
    }

    @Override
    public void run() {
        if (success) {
            activity.saveNotifySettings();
            return;
        }
        CheckBox box = type == TYPE_TIPS ? activity.tipsCheckBox : activity.soundCheckBox;
        box.setChecked(!box.isChecked());
        activity.showToast("设置失败，请稍后再试");
    }
}
