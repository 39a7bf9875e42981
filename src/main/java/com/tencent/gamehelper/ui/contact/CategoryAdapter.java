/*
 * Lists the fragment's shared categories list as recycled TextViews showing each category's name.
 * The chosen row is read from the fragment's selectedIndex each time a row is bound, so the
 * highlight moves only when the list is redrawn, as ItemClickListener does with
 * notifyDataSetChanged.
 */
package com.tencent.gamehelper.ui.contact;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tencent.gamehelper.model.ContactCategory;
import com.tencent.gamehelper.xw.R;

/**
 * The contact page's categories; the chosen one is highlighted.
 */
public class CategoryAdapter extends BaseAdapter {
    private final ContactFragment fragment;

    public CategoryAdapter(ContactFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public int getCount() {
        return fragment.categories.size();
    }

    @Override
    public Object getItem(int position) {
        return fragment.categories.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled convertView keeps whatever it showed before, so text, selected state and
        // background are all set again on every bind.
        TextView view = (TextView) (convertView != null ? convertView
                : LayoutInflater.from(parent.getContext()).inflate(R.layout.contact_category_item, parent, false));
        view.setText(((ContactCategory) getItem(position)).name);
        view.setSelected(position == fragment.selectedIndex);
        // The background follows the same comparison as the selected state, so the two always
        // agree for a row.
        view.setBackgroundResource(position == fragment.selectedIndex ? R.color.account_selected : R.color.menu_background);
        return view;
    }
}
