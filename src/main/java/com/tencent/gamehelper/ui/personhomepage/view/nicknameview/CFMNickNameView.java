/*
 * Binds the CFM home-page header layout to the base fields and leaves all filling to the base
 * refreshData. The avatar and the three counter layouts forward clicks to the base onClick. No
 * avatar border or VIP widget is bound, and refreshExtras stays the base no-op.
 */
package com.tencent.gamehelper.ui.personhomepage.view.nicknameview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.gamehelper.xw.R;

public class CFMNickNameView extends BaseNickNameView {

    public CFMNickNameView(Context context, ViewGroup parent, int viewType) {
        super(context, parent, viewType);
    }

    @Override
    protected void bindViews(View contentView) {
        // 头像
        avatar = contentView.findViewById(R.id.home_page_avatar);
        avatar.setOnClickListener(this);
        avatarNum = contentView.findViewById(R.id.avatar_num);

        // 昵称
        nickName = contentView.findViewById(R.id.nick_name);

        // 性别
        sexTag = contentView.findViewById(R.id.sex_tag);

        // 用户级别
        userLevel = contentView.findViewById(R.id.user_level);

        // followed
        followedNum = contentView.findViewById(R.id.followed_num);

        // today
        todayNum = contentView.findViewById(R.id.today_num);

        // total
        totalNum = contentView.findViewById(R.id.total_num);

        followedLayout = contentView.findViewById(R.id.followed_layout);
        followedLayout.setOnClickListener(this);

        todayNumLayout = contentView.findViewById(R.id.today_num_layout);
        todayNumLayout.setOnClickListener(this);

        totalNumLayout = contentView.findViewById(R.id.total_num_layout);
        totalNumLayout.setOnClickListener(this);

        // 跳转备注
        remark = contentView.findViewById(R.id.remark);
        // The remark button is hidden right after binding, so the remark branch of onClick is not
        // reached from this layout.
        remark.setVisibility(View.GONE);
    }

    @Override
    public int getLayoutId() {
        return R.layout.cfm_home_page_name_layout;
    }
}
