/*
 * Header variant that draws the avatar and nickname through two shared composite groups, both
 * filled from a CommonHeaderItem built from the cached contact. It replaces refreshData and
 * updateNickname, so the base nickname, avatar, sex and level fields are never bound or read, and
 * refreshExtras is not called. The counter layouts still route clicks to the base onClick, while
 * avatar taps use a listener of their own.
 */
package com.tencent.gamehelper.ui.personhomepage.view.nicknameview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.gamehelper.entity.CommonHeaderItem;
import com.tencent.gamehelper.manager.AppContactManager;
import com.tencent.gamehelper.model.AppContact;
import com.tencent.gamehelper.utils.DensityUtil;
import com.tencent.gamehelper.view.commonheader.ChatLeftNickNameGroup;
import com.tencent.gamehelper.view.commonheader.ComAvatarViewGroup;
import com.tencent.gamehelper.xw.R;

public class SmobaNickNameView extends BaseNickNameView {

    private ComAvatarViewGroup avatarGroup;
    private ChatLeftNickNameGroup nickNameGroup;

    public SmobaNickNameView(Context context, ViewGroup parent, int viewType) {
        super(context, parent, viewType);
    }

    @Override
    protected void bindViews(View contentView) {
        // Widgets are looked up through this view rather than contentView. This works because the
        // base constructor has already added the content view.
        avatarGroup = findViewById(R.id.common_avatar);
        nickNameGroup = findViewById(R.id.common_nickname_view);

        followedLayout = findViewById(R.id.followed_layout);
        followedLayout.setOnClickListener(this);
        followedNum = findViewById(R.id.followed_num);
        todayNumLayout = findViewById(R.id.today_num_layout);
        todayNumLayout.setOnClickListener(this);
        todayNum = findViewById(R.id.today_num);
        totalNumLayout = findViewById(R.id.total_num_layout);
        totalNumLayout.setOnClickListener(this);
        totalNum = findViewById(R.id.total_num);
        avatarGroup.setOnAvatarClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap may arrive before setPageInfo, so pageInfo is checked first. On one's own
                // page the tap opens private info; on another user's page it opens the head pager
                // at page 0.
                if (pageInfo != null) {
                    if (pageInfo.userId == pageInfo.myUserId) {
                        openPrivateInfo();
                    } else {
                        openHeadPage(0);
                    }
                }
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.smoba_nick_name_layout;
    }

    @Override
    public void refreshData(boolean needRefresh) {
        // Unlike the base, this also guards a null pageInfo before skipping negative ids. Without
        // a cached contact nothing on screen changes.
        if (pageInfo == null) {
            return;
        }

        if (pageInfo.userId < 0 || pageInfo.myUserId < 0) {
            return;
        }

        AppContact appContact = AppContactManager.getInstance().getAppContact(pageInfo.userId);
        if (appContact != null) {
            CommonHeaderItem commonHeaderItem = CommonHeaderItem.createItem(appContact);
            avatarGroup.setData(getContext(), commonHeaderItem);
            // The avatar group is sized to 60dp square, converted to pixels for the current
            // display.
            avatarGroup.setAvatarSize(DensityUtil.dp2px(getContext(), 60), DensityUtil.dp2px(getContext(), 60));
            nickNameGroup.setData(getContext(), commonHeaderItem);
            followedNum.setText("" + appContact.f_followed);
            todayNum.setText("" + appContact.f_todayNum);
            totalNum.setText("" + appContact.f_totalNum);
        }
    }

    @Override
    public void updateNickname(String remark) {
        if (pageInfo == null) {
            return;
        }
        if (pageInfo.userId < 0 || pageInfo.myUserId < 0) {
            return;
        }

        // Only the nickname group is rebuilt, from a fresh item made from the cached contact,
        // under the same guards as refreshData.
        AppContact appContact = AppContactManager.getInstance().getAppContact(pageInfo.userId);
        if (appContact != null) {
            CommonHeaderItem commonHeaderItem = CommonHeaderItem.createItem(appContact);
            nickNameGroup.setData(getContext(), commonHeaderItem);
        }
    }
}
