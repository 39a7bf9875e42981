/*
 * Handles taps on the fragment's account list. It writes the tapped uin into the left adapter's
 * selectedUin, redraws that list so the mark moves, and hands the right adapter the roles stored
 * under that uin in the fragment's roleMap.
 */
package com.tencent.gamehelper.ui.account;

import android.view.View;
import android.widget.AdapterView;

import java.util.List;

/**
 * A tap on an account of MainMinorAccountFragment's left list shows its roles on the right.
 */
class AccountItemClickListener implements AdapterView.OnItemClickListener {
    private final MainMinorAccountFragment fragment;

    AccountItemClickListener(MainMinorAccountFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Taps before the left adapter exists, or on a position past the accounts, such as a
        // footer row at position accountList.size(), do nothing.
        if (fragment.leftAdapter == null || position >= fragment.accountList.size()) {
            return;
        }
        // The list holds Long uins, and the value is unboxed into the adapter's long field.
        fragment.leftAdapter.selectedUin = (Long) fragment.accountList.get(position);
        fragment.leftAdapter.notifyDataSetChanged();
        // The long key is boxed again for the lookup, so it matches roleMap's Long keys.
        fragment.rightAdapter.setRoles((List) fragment.roleMap.get(fragment.leftAdapter.selectedUin));
    }
}
