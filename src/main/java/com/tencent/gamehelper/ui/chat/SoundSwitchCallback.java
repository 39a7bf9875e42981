package com.tencent.gamehelper.ui.chat;

/**
 * The end of a sound setting change: kept on success, else the box is turned back.
 */
public class SoundSwitchCallback extends TipsSwitchCallback {
    public SoundSwitchCallback(PlatformChatSettingActivity activity) {
        super(activity, UiThreadRunnable.TYPE_SOUND);
    }
}
