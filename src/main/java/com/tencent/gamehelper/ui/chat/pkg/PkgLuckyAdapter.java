/*
 * Shows a lucky packet's receivers from a raw list of JSONObject, one pkg_lucky_item row each.
 * Name, time and amount are shown as text, and the avatar is loaded by URL through Universal Image
 * Loader. The list is the caller's own, so changes show after notifyDataSetChanged.
 */
package com.tencent.gamehelper.ui.chat.pkg;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.gamehelper.xw.R;

import org.json.JSONObject;

import java.util.List;

/**
 * The receivers of a lucky packet ({roleName, roleIcon, money, time}), one row each.
 */
public class PkgLuckyAdapter extends BaseAdapter {
    private final Context context;
    private final List list;

    public PkgLuckyAdapter(Context context, List list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused, and all four fields are set again so nothing from its previous
        // receiver remains.
        View view = convertView != null ? convertView : LayoutInflater.from(context).inflate(R.layout.pkg_lucky_item, parent, false);
        // Every element must be a JSONObject or the cast fails. Missing fields show as empty text,
        // or as 0 for money.
        JSONObject receiver = (JSONObject) list.get(position);
        ((TextView) view.findViewById(R.id.pkg_item_name)).setText(receiver.optString("roleName"));
        ((TextView) view.findViewById(R.id.pkg_item_time)).setText(receiver.optString("time"));
        ((TextView) view.findViewById(R.id.pkg_item_money)).setText(receiver.optInt("money") + "");
        // The loader fetches the icon into the avatar view asynchronously.
        ImageLoader.getInstance().displayImage(receiver.optString("roleIcon"), (ImageView) view.findViewById(R.id.pkg_item_avatar));
        return view;
    }
}
