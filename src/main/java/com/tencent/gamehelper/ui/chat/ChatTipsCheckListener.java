package com.tencent.gamehelper.ui.chat;

import android.widget.CompoundButton;

/**
 * The sound setting applies only while new message tips are on.
 */
public class ChatTipsCheckListener implements CompoundButton.OnCheckedChangeListener {
    private final PlatformChatSettingActivity activity;

    public ChatTipsCheckListener(PlatformChatSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        activity.soundCheckBox.setEnabled(isChecked);
    }
}
