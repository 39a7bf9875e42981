/*
 * Card shown when there is no role to display, built with view type 7. updateContent handles only
 * that type: it creates a RoleCardHelper if there is none, then sets the message, the bind button
 * and the height according to whether the viewer owns the page. The owner gets the self card
 * height and a button that opens account management for the page's accountId; a visitor gets the
 * guest height and no button. Any other view type leaves the card unchanged.
 */
package com.tencent.gamehelper.ui.personhomepage.xw;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.gamehelper.ui.account.AccountManageActivity2;
import com.tencent.gamehelper.ui.personhomepage.entity.HomePageInfo;
import com.tencent.gamehelper.ui.rolecard.BaseRoleCardView;
import com.tencent.gamehelper.ui.rolecard.RoleCardHelper;
import com.tencent.gamehelper.xw.R;

public class XWNoRoleCardView extends BaseRoleCardView
{

    public XWNoRoleCardView(Context context, int pageType)
    {
        super(context, 7, pageType);
    }

    @Override
    protected int getLayoutId()
    {
        return R.layout.xw_no_role_view;
    }

    @Override
    public void onBind() {}


    @Override
    protected void updateContent()
    {
        // The helper is created lazily once and kept for later updates.
        if (roleCardHelper == null)
        {
            roleCardHelper = new RoleCardHelper(activity, context);
        }
        switch (viewType)
        {
            case 7:
            {
                final HomePageInfo info = fragment.getHomePageInfo();
                TextView tips = rootView.findViewById(R.id.no_role_msg);
                View button = rootView.findViewById(R.id.bind_role_btn);
                int height = 0;
                if (info.viewerId == info.ownerId)
                {
                    height = fragment.getSelfCardHeight();
                    button.setVisibility(View.VISIBLE);
                    button.setOnClickListener(new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            AccountManageActivity2
                                .launch(activity, info.accountId);
                        }
                    });
                    tips.setText("你还没有绑定角色信息，快去绑定查看吧！");
                }
                else
                {
                    height = fragment.getGuestCardHeight();
                    button.setVisibility(View.GONE);
                    tips.setText("您的好友没有添加游戏角色");
                }
                // A height of zero or less keeps the layout's own height; rootView must already
                // have LayoutParams at this point.
                if (height > 0)
                {
                    ViewGroup.LayoutParams params = rootView.getLayoutParams();
                    params.height = height;
                    rootView.setLayoutParams(params);
                }
                break;
            }
            default:
                break;
        }
    }

    @Override
    protected void onStart() {}

    @Override
    protected void onStop() {}
}
