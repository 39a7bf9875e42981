/*
 * Adapts the fragment's accountList for a list view. The count and items are read from the
 * fragment's list at each call, each row shows text that RoleAccountAdapter.accountText builds
 * from the uin, and the row whose uin equals selectedUin is drawn selected. notifyDataSetChanged
 * must be called after the list or the selection changes, or the rows stay stale.
 */
package com.tencent.gamehelper.ui.account;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tencent.gamehelper.ui.signin.adapter.RoleAccountAdapter;
import com.tencent.gamehelper.xw.R;

/**
 * The QQ accounts of MainMinorAccountFragment's game (Long uins): the main one, then the minor
 * ones; the chosen one is marked.
 */
class AccountListAdapter extends BaseAdapter {
    private final MainMinorAccountFragment fragment;
    /**
     * Package-private so that AccountItemClickListener can set it. It is 0 until set, so no row is
     * marked unless a uin is 0.
     */
    long selectedUin;

    AccountListAdapter(MainMinorAccountFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public int getCount() {
        return fragment.accountList.size();
    }

    @Override
    public Long getItem(int position) {
        return (Long) fragment.accountList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids follow the rows and do not stay with an account
        // when the list reorders.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A view is inflated only when none is recycled; passing the parent with false gives
            // correct layout params without attaching the view, which the list does itself.
            convertView = fragment.layoutInflater.inflate(R.layout.role_manage_account_item, parent, false);
        }
        long uin = getItem(position);
        TextView text = (TextView) convertView.findViewById(R.id.account_text);
        text.setText(RoleAccountAdapter.accountText(uin));
        // This is set on every bind, because a recycled view keeps the selected state of the row
        // it showed before.
        text.setSelected(uin == selectedUin);
        return convertView;
    }
}
