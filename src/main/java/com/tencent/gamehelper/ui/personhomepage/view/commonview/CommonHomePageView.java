package com.tencent.gamehelper.ui.personhomepage.view.commonview;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.gamehelper.model.RoleModel;
import com.tencent.gamehelper.ui.account.BaseRoleCardView;
import com.tencent.gamehelper.ui.personhomepage.entity.HomePageItem;
import com.tencent.gamehelper.ui.personhomepage.view.BaseHomePageView;

/**
 * The home page rows of a game without a page of its own: the role card (35) as the role card
 * page shows the game's cards (the role's name and area for a game without one), any other row
 * as its tip.
 */
public class CommonHomePageView extends BaseHomePageView {

    public CommonHomePageView(Context context, Activity activity, int pageType) {
        super(context, activity, pageType);
    }

    @Override
    public View getExtraView(int position, View convertView, ViewGroup parent) {
        HomePageItem item = (HomePageItem) fragment.getItem(position);
        RoleModel role = presenter.getSelectedRole();
        if (item.type == 35 && role != null && role.roleCardJSon != null) {
            BaseRoleCardView card = BaseRoleCardView.createDefaultCardView(pageType, context);
            if (card != null) {
                card.setData(role.roleCardJSon, pageType, 1, 0);
                return card;
            }
        }
        TextView text = new TextView(context);
        if (item.type == 35 && role != null) {
            text.setText(role.f_roleName + " " + role.areaServer);
        } else {
            text.setText(TextUtils.isEmpty(item.tip) ? "没有可以展示的角色" : item.tip);
        }
        return text;
    }
}
