package com.tencent.gamehelper.ui.account;

import android.content.Context;

import com.tencent.gamehelper.xw.R;

/**
 * Card for game id 10024: heroes, skins, win rate and best kills.
 */
public class DaShiRoleCardView extends GameRoleCardView {

    public DaShiRoleCardView(Context context, int viewType) {
        super(context, viewType);
    }

    @Override
    protected int getLayoutResId() {
        return viewType == 0 ? R.layout.home_role_list_item : R.layout.item_wangzherongyao_role;
    }
}
