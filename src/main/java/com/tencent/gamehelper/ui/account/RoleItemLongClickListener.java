/*
 * On a long press in the role list, stores the row's role as the fragment's selectedRole. Unless
 * the role belongs to the signed-in platform account, it drops a popup menu under the row. The
 * menu's unbind entry sends a BindMinorAccountScene for the role's account to the fragment's
 * netCallback, and pendingRole holds the role while the request is out.
 */
package com.tencent.gamehelper.ui.account;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.PopupWindow;

import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.netscene.BindMinorAccountScene;
import com.tencent.gamehelper.netscene.NetSceneQueue;
import com.tencent.gamehelper.xw.R;

/**
 * A long press on a role of a minor account opens its menu: unbinding the account from the game.
 */
class RoleItemLongClickListener implements AdapterView.OnItemLongClickListener {
    private final MainMinorAccountFragment fragment;

    RoleItemLongClickListener(MainMinorAccountFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // Rows past the adapter's count, or a press before the adapter exists, are left unhandled.
        if (fragment.rightAdapter == null || position >= fragment.rightAdapter.getCount()) {
            return false;
        }
        fragment.selectedRole = fragment.rightAdapter.getItem(position);
        AccountMgr.PlatformAccountInfo info = AccountMgr.getInstance().getPlatformAccountInfo();
        // Roles of the signed-in account get no menu, and no role gets one while no platform
        // account is known; the uin is compared as a string.
        if (info == null || String.valueOf(fragment.selectedRole.f_uin).equals(info.uin)) {
            return false;
        }
        View menu = fragment.layoutInflater.inflate(R.layout.role_manage_role_menu, null);
        menu.findViewById(R.id.role_menu_unbind).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the menu first. The role is read from selectedRole when the entry is
                // tapped, so it is the row that was long-pressed last.
                fragment.popupWindow.dismiss();
                Role role = fragment.selectedRole;
                fragment.pendingRole = role;
                // The empty string and true are passed as given; the account's uin is also set as
                // extra data, which the callback receives.
                BindMinorAccountScene scene = new BindMinorAccountScene(fragment.gameId, role.f_uin, "", true);
                scene.setCallback(fragment.netCallback);
                scene.setExtraData(role.f_uin);
                NetSceneQueue.getInstance().enqueue(scene);
            }
        });
        // Focusable popup (last argument true), so it takes key input such as back; each long
        // press replaces the fragment's popup reference.
        fragment.popupWindow = new PopupWindow(menu, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        fragment.popupWindow.showAsDropDown(view);
        // Returning true consumes the long press, so no click follows it.
        return true;
    }
}
