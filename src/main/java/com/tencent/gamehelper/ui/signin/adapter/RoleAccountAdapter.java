package com.tencent.gamehelper.ui.signin.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.xw.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The strip of a game's QQ accounts (Long uins, the main one first) behind a header cell.
 */
public class RoleAccountAdapter extends BaseAdapter {
    private final Context context;
    private String header;
    private List accounts;

    public RoleAccountAdapter(Context context, int mode) {
        this.context = context;
    }

    /** Starts with no accounts and no header. */
    public void initialize() {
        accounts = new ArrayList();
        header = null;
    }

    public void setHeader(String header) {
        this.header = header;
    }

    public void setData(List accounts, int mode) {
        this.accounts = accounts;
    }

    private int headerCount() {
        return header == null ? 0 : 1;
    }

    @Override
    public int getCount() {
        return headerCount() + accounts.size();
    }

    /** The header text at the start, else the account's uin. */
    @Override
    public Object getItem(int position) {
        return position < headerCount() ? header : accounts.get(position - headerCount());
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.role_manage_account_item, parent, false);
        }
        TextView text = (TextView) convertView.findViewById(R.id.account_text);
        Object item = getItem(position);
        text.setText(position < headerCount() ? header : accountText((Long) item));
        return convertView;
    }

    /** "主号" (the signed-in QQ account) or "小号", over the uin. */
    public static String accountText(long uin) {
        AccountMgr.PlatformAccountInfo info = AccountMgr.getInstance().getPlatformAccountInfo();
        boolean main = info != null && String.valueOf(uin).equals(info.uin);
        return (main ? "主号\n" : "小号\n") + uin;
    }
}
