/*
 * Default home-page header. On top of the base fill, it tints the avatar ring by theme and shows
 * the avatar count as a bare number. Through refreshExtras it also toggles a VIP badge, loads an
 * avatar border frame and colours the nickname from the cached contact. applySkin switches the
 * skin for a given skin id, and clicks on the avatar, counters and VIP badge go to the base
 * onClick.
 */
package com.tencent.gamehelper.ui.personhomepage.view.nicknameview;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.gamehelper.manager.AppContactManager;
import com.tencent.gamehelper.model.AppContact;
import com.tencent.gamehelper.utils.NumberUtil;
import com.tencent.gamehelper.utils.ThemeColorUtils;
import com.tencent.gamehelper.view.CircleImageView;
import com.tencent.gamehelper.view.commonheader.ComAvatarViewGroup;
import com.tencent.gamehelper.xw.R;
import com.tencent.skin.SkinIdUtils;
import com.tencent.skin.SkinManager;

public class HomePageNickNameView extends BaseNickNameView {

    private View vipView;
    /**
     * Assigned only after super returns, so it is still null while bindViews runs; only
     * refreshExtras reads it.
     */
    private Context themeContext;

    public HomePageNickNameView(Context context, ViewGroup parent, int viewType) {
        super(context, parent, viewType);
        this.themeContext = context;
    }

    @Override
    public int getLayoutId() {
        return R.layout.home_page_nick_name_layout;
    }

    @Override
    protected void bindViews(View contentView) {
        nickNameLayout = contentView.findViewById(R.id.home_page_nick_name_layout);
        nickNameLayout.setOnClickListener(this);

        // 头像
        avatar = contentView.findViewById(R.id.home_page_avatar);
        // The border colour depends on viewType, which the base constructor sets before bindViews.
        // The colour is applied only when the avatar is a CircleImageView.
        int borderColor = ThemeColorUtils.getThemeColor(viewType, R.color.home_page_avatar_border_common);
        if (avatar instanceof CircleImageView) {
            ((CircleImageView) avatar).setBorderColor(borderColor);
        }
        avatar.setOnClickListener(this);
        avatarBorder = contentView.findViewById(R.id.home_page_avatar_border);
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
        remark.setVisibility(View.GONE);

        vipView = contentView.findViewById(R.id.vip_view);
        // Stays hidden until refreshExtras finds VIP tips on the contact.
        vipView.setVisibility(View.GONE);
        vipView.setOnClickListener(this);
    }

    @Override
    public void setAvatarNum(int avatarNum) {
        if (this.avatarNum != null) {
            // Shows the plain count instead of the formatted string used by the base class.
            this.avatarNum.setText("" + avatarNum);
        }
    }

    @Override
    public void refreshExtras() {
        AppContact appContact = AppContactManager.getInstance().getAppContact(pageInfo.userId);
        if (appContact != null && !TextUtils.isEmpty(appContact.f_vipTips)) {
            vipView.setVisibility(View.VISIBLE);
        } else {
            vipView.setVisibility(View.GONE);
        }
        // The border and the nickname colour are applied only when present; an empty value leaves
        // whatever was set before.
        if (appContact != null && !TextUtils.isEmpty(appContact.f_border)) {
            ComAvatarViewGroup.loadAvatarBorder(avatarBorder, appContact.f_border);
        }
        if (appContact != null && !TextUtils.isEmpty(appContact.f_nickNameColor)) {
            int color = NumberUtil.parseColor(appContact.f_nickNameColor);
            nickName.setTextColor(color);
            // After the parsed colour is set, the skin manager is applied to the nickname with the
            // theme context.
            SkinManager.getInstance().applySkin(nickName, themeContext);
        }
    }

    @Override
    public void applySkin(Context context, int skinId) {
        // Maps the skin id to a theme id and switches the skin on the given context.
        int themeId = SkinIdUtils.getThemeId(skinId);
        SkinManager.getInstance().changeSkin(context, themeId);
    }

}
