package com.tencent.gamehelper.ui.chat;

import android.os.Bundle;

import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.manager.AppContactManager;
import com.tencent.gamehelper.model.AppContact;

/**
 * The one-to-one chat with an app user (extra KEY_CHAT_CONTACT_PRIMARY_KEY, the user's id): its
 * plainest form, titled with the user's nickname.
 */
public class PlatformChatActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        long userId = getIntent().getLongExtra("KEY_CHAT_CONTACT_PRIMARY_KEY", 0);
        AppContact contact = AppContactManager.getInstance().getAppContact(userId);
        setTitle(contact != null ? contact.f_nickname : String.valueOf(userId));
    }
}
