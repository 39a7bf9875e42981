/*
 * Binds the fragment's contacts list, which holds Contact items for game friends and group
 * members, AppContact items for friends and the blacklist, and a LoadingItem at the end while a
 * page loads. Each row's name, description and avatar are set by the item's type.
 */
package com.tencent.gamehelper.ui.contact;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.gamehelper.model.AppContact;
import com.tencent.gamehelper.model.Contact;
import com.tencent.gamehelper.xw.R;

/**
 * The chosen category's contacts: game contacts, app users and the loading row.
 */
public class ContactListAdapter extends BaseAdapter {
    private final ContactFragment fragment;

    public ContactListAdapter(ContactFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public int getCount() {
        return fragment.contacts.size();
    }

    @Override
    public Object getItem(int position) {
        return fragment.contacts.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are recycled, so name, description, avatar visibility and image are all set on
        // every bind.
        View view = convertView != null ? convertView : LayoutInflater.from(parent.getContext()).inflate(R.layout.contact_item, parent, false);
        TextView name = (TextView) view.findViewById(R.id.contact_item_name);
        TextView desc = (TextView) view.findViewById(R.id.contact_item_desc);
        ImageView avatar = (ImageView) view.findViewById(R.id.contact_item_avatar);
        Object item = getItem(position);
        String icon = null;
        if (item instanceof Contact) {
            Contact contact = (Contact) item;
            name.setText(contact.f_roleName);
            // Server and area names joined by one space.
            desc.setText(contact.f_serverName + " " + contact.f_areaName);
            icon = contact.f_roleIcon;
        } else if (item instanceof AppContact) {
            AppContact contact = (AppContact) item;
            name.setText(contact.f_nickname);
            desc.setText("");
            icon = contact.f_avatar;
        } else {
            name.setText("正在加载...");
            desc.setText("");
        }
        // Only the loading row hides the avatar; every contact row shows it again after recycling.
        avatar.setVisibility(item instanceof LoadingItem ? View.GONE : View.VISIBLE);
        // Called even with a null icon, so the image loader clears a recycled avatar instead of
        // leaving the previous contact's picture.
        ImageLoader.getInstance().displayImage(icon, avatar);
        return view;
    }
}
