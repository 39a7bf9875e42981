package com.tencent.gamehelper.ui.account;

import com.tencent.gamehelper.model.Role;

/**
 * Sets the role as a vest role (1) or clears it (0).
 */
class SetVestScene extends RoleEditScene {
    SetVestScene(Role role, int vest) {
        super(role, "/role/vest", "vest", vest);
    }
}
