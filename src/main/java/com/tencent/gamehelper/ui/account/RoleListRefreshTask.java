/*
 * Rebuilds the fragment's shared fields for its game: accountList, and a roleMap from each
 * account's uin to its roles. It creates the two adapters once, keeps the chosen uin while it is
 * still listed and passes that account's roles to the right list.
 */
package com.tencent.gamehelper.ui.account;

import com.tencent.gamehelper.manager.RoleManager;
import com.tencent.gamehelper.model.Role;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Rebuilds MainMinorAccountFragment's accounts and their roles from storage for its game, keeps
 * the chosen account (else the first, the main one) and shows its roles.
 */
class RoleListRefreshTask implements Runnable {
    private final MainMinorAccountFragment fragment;

    RoleListRefreshTask(MainMinorAccountFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // Does nothing while the fragment is detached or its views are not made yet.
        if (fragment.getActivity() == null || fragment.leftList == null) {
            return;
        }
        fragment.accountList = RoleManager.getInstance().getAccountsByGameId(fragment.gameId);
        fragment.roleMap = new HashMap();
        // Each listed account gets an empty list first, so an account with no roles still has an
        // entry and the next loop can add to it.
        for (Object uin : fragment.accountList) {
            fragment.roleMap.put(uin, new ArrayList());
        }
        for (Role role : RoleManager.getInstance().getRolesByGameId(fragment.gameId)) {
            ((List) fragment.roleMap.get(role.f_uin)).add(role);
        }
        // The adapters are made on the first run that has views and are reused afterwards.
        if (fragment.leftAdapter == null) {
            fragment.leftAdapter = new AccountListAdapter(fragment);
            fragment.leftList.setAdapter(fragment.leftAdapter);
            fragment.rightAdapter = new RoleListAdapter();
            fragment.rightList.setAdapter(fragment.rightAdapter);
        }
        // A chosen uin that is no longer listed falls back to the first account, e.g. after that
        // account is unbound. With no accounts the old uin stays, roleMap has no entry for it, and
        // the right list shows nothing.
        if (!fragment.accountList.contains(fragment.leftAdapter.selectedUin) && !fragment.accountList.isEmpty()) {
            fragment.leftAdapter.selectedUin = (Long) fragment.accountList.get(0);
        }
        fragment.leftAdapter.notifyDataSetChanged();
        fragment.rightAdapter.setRoles((List) fragment.roleMap.get(fragment.leftAdapter.selectedUin));
        fragment.updateFooterVisibility();
    }
}
