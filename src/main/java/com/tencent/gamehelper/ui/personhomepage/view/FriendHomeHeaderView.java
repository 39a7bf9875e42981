/*
 * Header for another user's home page in non-20001 games: back button, the role's area/server text
 * with an optional arrow, a divider, and a more-menu button. initViews runs from the base
 * constructor, a back tap finishes the page through the fragment, and a more tap opens the base
 * showMoreMenu.
 */
package com.tencent.gamehelper.ui.personhomepage.view;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.tencent.gamehelper.model.RoleModel;
import com.tencent.gamehelper.ui.personhomepage.entity.HomePageInfo;
import com.tencent.gamehelper.xw.R;
import com.tencent.skin.SkinIdUtils;
import com.tencent.skin.SkinManager;

public class FriendHomeHeaderView extends BaseHomeHeaderView
    implements View.OnClickListener {

    private View backBtn;
    private View areaServerArrow;
    private TextView areaServerText;
    private View moreMenuBtn;
    private View friendHeaderDivider;

    public FriendHomeHeaderView(Context context, int gameType, long ownerId, long viewerId, boolean showBackButton) {
        super(context, gameType, ownerId, viewerId, showBackButton);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.friend_home_header_layout;
    }

    /**
     * showBackButton is already set by the base constructor when this runs; the arrow starts
     * hidden, and the more-menu gets its click listener only in onInfoChanged.
     */
    @Override
    public void initViews(View v) {
        backBtn = v.findViewById(R.id.back);
        backBtn.setOnClickListener(this);
        areaServerArrow = v.findViewById(R.id.area_server_with_down);
        areaServerArrow.setVisibility(GONE);
        areaServerText = (TextView) v.findViewById(R.id.area_server_view);
        if (showBackButton) {
            backBtn.setVisibility(VISIBLE);
        } else {
            backBtn.setVisibility(GONE);
        }
        friendHeaderDivider = v.findViewById(R.id.friend_home_header_divider);
        moreMenuBtn = v.findViewById(R.id.home_page_more_menu);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                fragment.finishPage();
                break;
            case R.id.home_page_more_menu:
                showMoreMenu();
                break;
        }
    }

    @Override
    public void onRoleUpdated(RoleModel role, boolean selector) {
        // A null role leaves the previous area/server text in place.
        if (role != null) {
            areaServerText.setText(role.areaServer);
        }
    }

    @Override
    public void setAreaArrowVisibility(int visibility) {
        // Any value other than VISIBLE, INVISIBLE included, hides the arrow with GONE.
        if (visibility == View.VISIBLE) {
            areaServerArrow.setVisibility(VISIBLE);
        } else {
            areaServerArrow.setVisibility(GONE);
        }
    }

    @Override
    public void applySkin(Context context, int id) {
        // The incoming id is converted through SkinIdUtils before the skin manager applies it.
        id = SkinIdUtils.toSkinId(id);
        SkinManager.getInstance().applySkin(context, id);
    }

    @Override
    public void onPageSelected(int position) {
        // The divider shows only while the first page is selected.
        if (position == 0) {
            friendHeaderDivider.setVisibility(VISIBLE);
        } else {
            friendHeaderDivider.setVisibility(GONE);
        }
    }

    @Override
    public void onInfoChanged(HomePageInfo info) {
        if (info != null) {
            // Without a more menu the button becomes INVISIBLE rather than GONE, so it keeps its
            // space in the header.
            if (info.hasMoreMenu) {
                moreMenuBtn.setVisibility(VISIBLE);
                moreMenuBtn.setOnClickListener(this);
            } else {
                moreMenuBtn.setVisibility(View.INVISIBLE);
            }
        }
    }
}
