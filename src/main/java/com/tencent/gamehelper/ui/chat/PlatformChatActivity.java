/*
 * Reads the user id from the intent and titles the screen with the stored AppContact's nickname,
 * or with the bare id when none is stored. It also wires the settings button to open
 * PlatformChatSettingActivity for that user.
 */
package com.tencent.gamehelper.ui.chat;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.manager.AppContactManager;
import com.tencent.gamehelper.model.AppContact;
import com.tencent.gamehelper.xw.R;

/**
 * The one-to-one chat with an app user (extra KEY_CHAT_CONTACT_PRIMARY_KEY, the user's id): its
 * plainest form, titled with the user's nickname, with the chat's settings.
 */
public class PlatformChatActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.platform_chat);
        // The id is 0 when the extra is absent, and the title then shows "0".
        final long userId = getIntent().getLongExtra("KEY_CHAT_CONTACT_PRIMARY_KEY", 0);
        AppContact contact = AppContactManager.getInstance().getAppContact(userId);
        setTitle(contact != null ? contact.f_nickname : String.valueOf(userId));
        findViewById(R.id.platform_chat_setting).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PlatformChatActivity.this, PlatformChatSettingActivity.class);
                // The settings screen receives the user id under the key chat_setting_role, so
                // that screen must read this key.
                intent.putExtra("chat_setting_role", userId);
                startActivity(intent);
            }
        });
    }
}
