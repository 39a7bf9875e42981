/*
 * Handles the blacklist-selection broadcast by choosing every category of type 6 in the fragment's
 * list through the list's own item click, so selection, paging and contacts reset exactly as on a
 * tap.
 */
package com.tencent.gamehelper.ui.contact;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tencent.gamehelper.model.ContactCategory;

/**
 * "set_to_blacklist_selection": the page shows the blacklist.
 */
public class ContactBroadcastReceiver extends BroadcastReceiver {
    private final ContactFragment fragment;

    public ContactBroadcastReceiver(ContactFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        for (int i = 0; i < fragment.categories.size(); i++) {
            // The loop does not stop at the first match; getCategories itself adds one type-6
            // entry.
            if (((ContactCategory) fragment.categories.get(i)).type == 6) {
                fragment.categoryList.performItemClick(null, i, i);
            }
        }
    }
}
