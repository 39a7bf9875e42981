package com.tencent.gamehelper.ui.chat;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.manager.ContactManager;
import com.tencent.gamehelper.model.Contact;
import com.tencent.gamehelper.storage.ContactStorage;

/**
 * The chat of a role with a game contact (extras key_chat_type: 0 a role, 1 a group;
 * KEY_CHAT_CONTACT_PRIMARY_KEY the contact's role or group id; KEY_CHAT_ROLE_PRIMARY_KEY the
 * own role's id, -1 none): its plainest form, titled with the contact's name.
 */
public class ChatActivity extends BaseActivity {
    /** The chat of the own role (roleId) in a group (a circle's group chat). */
    public static void open(Activity activity, long roleId, long groupId, int groupType) {
        activity.startActivity(new Intent(activity, ChatActivity.class).putExtra("key_chat_type", 1)
                .putExtra("KEY_CHAT_CONTACT_PRIMARY_KEY", groupId).putExtra("KEY_CHAT_ROLE_PRIMARY_KEY", roleId));
    }

    /**
     * The chat of the own role (roleId) with the role a user's page shows (target, kept as a
     * contact); without one, the chat with the user.
     */
    public static void launch(Activity activity, long userId, Contact target, long myUserId, long roleId,
                              boolean fromHomePage, Bundle extras) {
        if (target == null) {
            activity.startActivity(new Intent(activity, PlatformChatActivity.class).putExtra("KEY_CHAT_CONTACT_PRIMARY_KEY", userId));
            return;
        }
        ContactStorage.getInstance().addOrUpdate(target);
        activity.startActivity(new Intent(activity, ChatActivity.class).putExtra("key_chat_type", 0)
                .putExtra("KEY_CHAT_CONTACT_PRIMARY_KEY", target.f_roleId).putExtra("KEY_CHAT_ROLE_PRIMARY_KEY", roleId));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        long contactId = getIntent().getLongExtra("KEY_CHAT_CONTACT_PRIMARY_KEY", 0);
        Contact contact = ContactManager.getInstance().getContact(contactId);
        setTitle(contact != null ? contact.f_roleName : String.valueOf(contactId));
    }
}
