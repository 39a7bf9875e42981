package com.tencent.gamehelper.util;

import android.app.Activity;
import android.content.Intent;

import com.tencent.gamehelper.model.Contact;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.ui.chat.RoleAttributeActivity;

/**
 * Opens the card of a game contact (a role or a group) for the role (null: none).
 */
public class ContactDetailLauncher {
    public static void openDetail(Activity activity, Role role, Contact contact) {
        Intent intent = new Intent(activity, RoleAttributeActivity.class);
        intent.putExtra("KEY_CAN_SEND_MESSAGE", contact.f_roleChat == 1 && role != null);
        intent.putExtra("key_chat_type", contact.f_type);
        intent.putExtra("KEY_CHAT_CONTACT_PRIMARY_KEY", contact.f_roleId);
        intent.putExtra("KEY_CHAT_ROLE_PRIMARY_KEY", role == null ? -1L : role.f_roleId);
        activity.startActivity(intent);
    }
}
