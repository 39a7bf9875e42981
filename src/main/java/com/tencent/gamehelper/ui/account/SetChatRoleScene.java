package com.tencent.gamehelper.ui.account;

import com.tencent.gamehelper.model.Role;

/**
 * Sets the role as a chat role (1) or clears it (0).
 */
class SetChatRoleScene extends RoleEditScene {
    SetChatRoleScene(Role role, int chat) {
        super(role, "/role/chat", "chat", chat);
    }
}
