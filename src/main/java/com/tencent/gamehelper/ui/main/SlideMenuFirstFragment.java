/*
 * Inflates the slider menu's first page and fills it from the stored platform account.
 * refreshUserInfo can be called again from outside to redraw after the account changes.
 */
package com.tencent.gamehelper.ui.main;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.xw.R;

/**
 * The first page of the slider menu: the signed-in user's avatar and nickname.
 */
public class SlideMenuFirstFragment extends Fragment {
    private ImageView avatar;
    private TextView nickname;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_slide_menu_first, container, false);
        avatar = (ImageView) view.findViewById(R.id.slide_menu_avatar);
        nickname = (TextView) view.findViewById(R.id.slide_menu_nickname);
        // Runs after both views are found, so the first fill happens here.
        refreshUserInfo();
        return view;
    }

    public void refreshUserInfo() {
        AccountMgr.PlatformAccountInfo account = AccountMgr.getInstance().getPlatformAccountInfo();
        // Does nothing before onCreateView has run, while nickname is still null, or when no
        // account is stored, so it is harmless to call at any time. Both views are set together,
        // so checking one suffices.
        if (account == null || nickname == null) {
            return;
        }
        nickname.setText(account.nickName);
        // default_avatar stands in for an empty URL or a failed load.
        ImageLoader.getInstance().displayImage(account.avatar, avatar, new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.default_avatar).showImageOnFail(R.drawable.default_avatar).build());
    }
}
