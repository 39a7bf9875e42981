/*
 * Refilters the chosen category's contacts each time the search text changes, through the
 * fragment's refreshContacts.
 */
package com.tencent.gamehelper.ui.contact;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Shows the chosen category's contacts whose name holds the typed keyword.
 */
public class SearchTextWatcher implements TextWatcher {
    private final ContactFragment fragment;

    public SearchTextWatcher(ContactFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // With no categories there is no chosen category to filter, so the edit is ignored.
        if (!fragment.categories.isEmpty()) {
            // Cleared first, as every other caller of refreshContacts does, so only the new
            // matches remain.
            fragment.contacts.clear();
            fragment.refreshContacts();
        }
    }
}
