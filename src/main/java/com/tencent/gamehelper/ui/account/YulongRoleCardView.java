/*
 * A GameRoleCardView whose one override picks the layout from viewType.
 */
package com.tencent.gamehelper.ui.account;

import android.content.Context;

import com.tencent.gamehelper.xw.R;

/**
 * Card for game id 10017: money, gold and tickets.
 */
public class YulongRoleCardView extends GameRoleCardView {

    public YulongRoleCardView(Context context, int viewType) {
        super(context, viewType);
    }

    @Override
    protected int getLayoutResId() {
        // viewType 0 gets the shared home list row; every other value gets item_shanggu_role.
        return viewType == 0 ? R.layout.home_role_list_item : R.layout.item_shanggu_role;
    }
}
