package com.tencent.gamehelper.ui.chat;

import com.tencent.gamehelper.view.CustomDialogFragment;

/**
 * Takes the chat's contact off the blacklist once the dialog is confirmed.
 */
public class CancelBlacklistListener extends AddBlacklistListener {
    public CancelBlacklistListener(PlatformChatSettingActivity activity, CustomDialogFragment dialog) {
        super(activity, dialog, false);
    }
}
