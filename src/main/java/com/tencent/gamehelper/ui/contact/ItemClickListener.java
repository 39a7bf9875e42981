/*
 * Handles a tap in the category list by updating the fragment's shared selection and paging state,
 * redrawing the categories, and reloading the contacts.
 */
package com.tencent.gamehelper.ui.contact;

import android.view.View;
import android.widget.AdapterView;

/**
 * Choosing a category shows its contacts (a paged one from its first page).
 */
public class ItemClickListener implements AdapterView.OnItemClickListener {
    private final ContactFragment fragment;

    public ItemClickListener(ContactFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        fragment.selectedIndex = position;
        // ScrollListener loads no further page while pageIndex is 0; clearing loading lets a new
        // load start even if a request for the previous category is still out.
        fragment.pageIndex = 0;
        fragment.loading = false;
        fragment.contacts.clear();
        // Redraws the categories so CategoryAdapter moves the highlight to the new selectedIndex.
        fragment.categoryAdapter.notifyDataSetChanged();
        fragment.refreshContacts();
    }
}
