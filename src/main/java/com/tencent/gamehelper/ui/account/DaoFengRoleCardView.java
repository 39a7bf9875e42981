/*
 * Chooses GameRoleCardView's layout for this card: the shared home list item in viewType 0,
 * otherwise the layout whose stat views hold money, gold and tickets.
 */
package com.tencent.gamehelper.ui.account;

import android.content.Context;

import com.tencent.gamehelper.xw.R;

/**
 * Card for game id 10007: money, gold and tickets.
 */
public class DaoFengRoleCardView extends GameRoleCardView {

    public DaoFengRoleCardView(Context context, int viewType) {
        super(context, viewType);
    }

    @Override
    protected int getLayoutResId() {
        return viewType == 0 ? R.layout.home_role_list_item : R.layout.item_shanggu_role;
    }
}
