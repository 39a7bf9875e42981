/*
 * Supplies the extra rows of the home page list: a role card for item type 35 and a no-role card
 * for type 33 and every other type. getExtraView reuses convertView only when its
 * homepage_convertview tag matches this pageType and its class fits the type; otherwise it builds
 * a new card. It then binds the card from the fragment and presenter: the role card gets self
 * status, the selected RoleModel and the listener, while no-role cards get a message and height
 * through bindNoRoleCard. Every returned view is tagged with pageType, so the next recycle check
 * can compare against it.
 */
package com.tencent.gamehelper.ui.personhomepage.xw;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.gamehelper.model.RoleModel;
import com.tencent.gamehelper.ui.personhomepage.entity.HomePageInfo;
import com.tencent.gamehelper.ui.personhomepage.entity.HomePageItem;
import com.tencent.gamehelper.ui.personhomepage.view.BaseHomePageView;
import com.tencent.gamehelper.ui.rolecard.BaseRoleCardView;
import com.tencent.gamehelper.ui.rolecard.RoleCardListener;
import com.tencent.gamehelper.utils.DensityUtil;
import com.tencent.gamehelper.xw.R;

import java.util.ArrayList;

public class XWHomePageAdapter extends BaseHomePageView
{

    public XWHomePageAdapter(
            Context context, Activity activity, int pageType)
    {
        super(context, activity, pageType);
    }

    @Override
    public View getExtraView(int position, View convertView, ViewGroup parent)
    {
        int type = fragment.getItemType(position);
        boolean refreshView = false;
        // A recycled view is rebuilt when its tag holds a different pageType, or when it is not the
        // view the item type needs, so the casts below hold.
        if (convertView != null)
        {
            // A missing tag, or one that is not an Integer, does not force a rebuild on its own;
            // only the class check below can then trigger it.
            Object tag = convertView.getTag(R.id.homepage_convertview);
            if (tag != null && tag instanceof Integer)
            {
                if ((Integer)tag != pageType)
                {
                    refreshView = true;
                }
            }
            // Example: for type 35, a recycled XWNoRoleCardView is not an XWRoleCardView, so
            // refreshView becomes true; for any other type, a recycled XWNoRoleCardView with a
            // matching tag is kept.
            refreshView = refreshView || (type == 35 ? !(convertView instanceof XWRoleCardView)
                    : !(convertView instanceof XWNoRoleCardView));
        }
        else
        {
            refreshView = true;
        }

        View view = convertView;
        if (convertView == null || refreshView)
        {
            switch (type)
            {
                case 35:
                {
                    // The fragment's role card type goes in as the card's second constructor
                    // argument.
                    view = new XWRoleCardView(
                            context, fragment.getRoleCardType());
                    break;
                }
                case 33:
                {
                    view = new XWNoRoleCardView(context, pageType);
                    break;
                }
                default:
                {
                    view = new XWNoRoleCardView(context, pageType);
                    break;
                }
            }
        }

        switch (type)
        {
            case 35:
            {
                XWRoleCardView cardView = (XWRoleCardView)view;
                HomePageInfo info = fragment.getHomePageInfo();
                // Self mode is on when viewer and owner ids match; the card uses it for the assets
                // button and the avatar tap.
                cardView.setSelf(info.viewerId == info.ownerId);
                cardView.setFragment(fragment);
                cardView.setPresenter(presenter);
                cardView.setLocked(locked);
                // The presenter is cast to RoleCardListener, so it must implement that interface
                // or this line throws ClassCastException.
                cardView.setRoleCardListener((RoleCardListener)presenter);

                String atRoleId = fragment.getAtRoleId();
                RoleModel model = presenter.getSelectedRole();
                cardView.setRoleModel(model);
                cardView.bind(atRoleId, pageType, 0, position, new ArrayList<>());
                // This clears the plain tag, which bindNoRoleCard sets to "no_role"; the keyed
                // pageType tag set at the end is separate and stays.
                view.setTag(null);
                break;
            }
            case 33:
            {
                HomePageInfo info = fragment.getHomePageInfo();
                // The owner and a visitor get different default messages; showButton true leaves
                // the bind button's visibility to the card itself.
                bindNoRoleCard(position, view, info.viewerId == info.ownerId ? "你还没有绑定角色信息，快去绑定查看吧！"
                        : "您的好友没有添加游戏角色", true);
                break;
            }
            default:
            {
                // Every other item type shows the load-failure text with the bind button hidden.
                bindNoRoleCard(position, view, "加载失败，请下拉刷新重试~", false);
                break;
            }
        }
        view.setTag(R.id.homepage_convertview, pageType);
        return view;
    }

    private void bindNoRoleCard(int position, View convertView, String defaultMsg, boolean showButton)
    {
        // The item at this position must be a HomePageItem, and convertView must be a
        // BaseRoleCardView, or the casts throw.
        HomePageItem item = (HomePageItem)fragment.getItem(position);
        BaseRoleCardView cardView = (BaseRoleCardView)convertView;
        cardView.setTag("no_role");
        cardView.setFragment(fragment);
        int height = DensityUtil.getScreenHeight(context);
        int topOffset = fragment.getTopOffset();
        // The card fills the screen below the fragment's top offset; for example, a screen height
        // of 1920 and an offset of 300 give a card of 1620 pixels.
        cardView.setCardHeight(height - topOffset);

        HomePageInfo info = fragment.getHomePageInfo();

        cardView.setSelf(info.viewerId == info.ownerId);
        cardView.bind("", pageType, 1, position, new ArrayList<String>());

        TextView msgTv = convertView.findViewById(R.id.no_role_msg);
        if (msgTv != null)
        {
            // A non-empty tip on the item takes the place of defaultMsg.
            msgTv.setText(TextUtils.isEmpty(item.tip) ? defaultMsg : item.tip);
        }
        View bindRoleBtn = convertView.findViewById(R.id.bind_role_btn);
        // This method only hides the button; with showButton true it never makes the button
        // visible again.
        if (bindRoleBtn != null && !showButton)
        {
            bindRoleBtn.setVisibility(View.GONE);
        }
    }
}
