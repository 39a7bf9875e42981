/*
 * Builds the nickname header of a personal home page: a FrameLayout whose subclass supplies the
 * layout and binds its widgets, and which is then filled from the cached contact of the page's
 * user. The static create factory picks the subclass by view type, and isViewOfType checks an
 * existing instance against the same mapping. Setting a HomePageInfo triggers refreshData. That
 * method reads the contact, writes the nickname, avatar, avatar count, counters, sex and level,
 * and then calls refreshExtras for subclass additions. Clicks on the bound widgets arrive at
 * onClick, which opens other screens for the page's user.
 */
package com.tencent.gamehelper.ui.personhomepage.view.nicknameview;

import android.content.Context;
import android.content.Intent;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.TypefaceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.gamehelper.global.AppContext;
import com.tencent.gamehelper.global.ConfigStore;
import com.tencent.gamehelper.manager.AppContactManager;
import com.tencent.gamehelper.manager.RemarkManager;
import com.tencent.gamehelper.model.AppContact;
import com.tencent.gamehelper.ui.personhomepage.HeadPagerActivity;
import com.tencent.gamehelper.ui.personhomepage.HomePageBaseFragment;
import com.tencent.gamehelper.ui.personhomepage.PrivateInfoActivity;
import com.tencent.gamehelper.ui.personhomepage.RemarkActivity;
import com.tencent.gamehelper.ui.personhomepage.VisitHistoryActivity;
import com.tencent.gamehelper.ui.personhomepage.listener.HomePageActionListener;
import com.tencent.gamehelper.ui.personhomepage.entity.HomePageInfo;
import com.tencent.gamehelper.ui.personhomepage.view.VipToastPopup;
import com.tencent.gamehelper.utils.DensityUtil;
import com.tencent.gamehelper.xw.R;

import org.json.JSONArray;

public abstract class BaseNickNameView extends FrameLayout implements View.OnClickListener, HomePageBaseFragment.DataRefreshListener {
    protected View nickNameLayout;
    protected ImageView avatar;
    protected ImageView avatarBorder;
    protected TextView avatarNum;
    protected TextView nickName;
    protected View sexTag;
    protected TextView userLevel;

    protected View followedLayout;
    protected TextView followedNum;
    protected View todayNumLayout;
    protected TextView todayNum;
    protected View totalNumLayout;
    protected TextView totalNum;

    protected ImageView remark;
    protected Context context;
    protected HomePageActionListener listener;
    protected HomePageInfo pageInfo;
    /**
     * The nickname without the remark, kept so updateNickname can rebuild the displayed text when
     * the remark changes.
     */
    protected String currentNickname;
    /**
     * Set before bindViews runs, so subclasses may read it while binding.
     */
    protected int viewType;

    public BaseNickNameView(Context context, ViewGroup parent, int viewType) {
        super(context);
        this.context = context;
        this.viewType = viewType;

        // getLayoutId and bindViews are subclass methods called from this constructor, so they run
        // before the subclass's own field initializers and constructor body. They may rely only on
        // context and viewType.
        int layoutId = getLayoutId();
        // Inflating against parent with attachToRoot false gives the content view layout params
        // from parent without adding it there. It is added to this FrameLayout instead.
        View contentView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        // The content view must be attached before bindViews, because a subclass may look up
        // widgets through this view's own findViewById.
        addView(contentView);

        // 绑定控件
        bindViews(contentView);
    }

    public void setListener(HomePageActionListener listener) {
        this.listener = listener;
    }

    /**
     * A null argument is ignored and any previous info stays; otherwise the view is refilled at
     * once.
     */
    public void setPageInfo(HomePageInfo pageInfo) {
        if (pageInfo != null) {
            this.pageInfo = pageInfo;
            refresh();
        }
    }

    public int getViewType() {
        return viewType;
    }

    public void applySkin(Context context, int skinId) {
        // DO NOTHING
    }

    public void refreshExtras() {
    }

    /**
     * 刷新数据
     */
    public void refresh() {
        refreshData(false);
    }

    @Override
    public void refreshData(boolean needRefresh) {
        // Returns without touching any widget when either user id is negative. Otherwise
        // refreshExtras runs whether or not the contact is cached.
        if (pageInfo.userId < 0 || pageInfo.myUserId < 0) {
            return;
        }

        AppContact appContact = AppContactManager.getInstance().getAppContact(pageInfo.userId);
        if (appContact != null) {

            // nick name
            if (pageInfo.userId == pageInfo.myUserId) {
                // On the viewer's own page, an empty contact nickname falls back to the locally
                // stored nickname, and no remark is applied.
                String nickname = appContact.f_nickname;
                if (TextUtils.isEmpty(appContact.f_nickname)) {
                    nickname = ConfigStore.getInstance().getString("nickname");
                }
                nickName.setText(nickname);
                currentNickname = nickname;
            } else {
                // For another user, the remark from RemarkManager, if any, is shown before the
                // nickname through updateNickname.
                currentNickname = appContact.f_nickname;
                String remark = RemarkManager.getInstance().getRemarkByUserId(appContact.f_userId);
                updateNickname(remark);
            }

            // avatar
            if (!TextUtils.isEmpty(appContact.f_avatar)) {
                ImageLoader.getInstance().displayImage(appContact.f_avatar, avatar, DensityUtil.defaultImageOptions);
            } else if (pageInfo.userId == pageInfo.myUserId){
                ImageLoader.getInstance().displayImage(ConfigStore.getInstance().getString("avatar"), avatar, DensityUtil.defaultImageOptions);
            }

            // avatar num
            JSONArray avatarsArray = AppContactManager.getInstance().getAppContactAvatars(pageInfo.userId);
            // A null array leaves the count untouched, and an empty one still counts as one
            // avatar: length 0 shows 1 and length 3 shows 3.
            if (avatarsArray != null) {
                int avatarsNum = 1;
                if (avatarsArray.length() > 0) {
                    avatarsNum = avatarsArray.length();
                }
                setAvatarNum(avatarsNum);
            }

            // followed, today, total
            followedNum.setText("" + appContact.f_followed);
            todayNum.setText("" + appContact.f_todayNum);
            totalNum.setText("" + appContact.f_totalNum);

            // sex
            updateSex(appContact.f_sex);

            // level
            updateUserLevel(appContact.f_userLevel);

        } else {
            // Without a cached contact only the avatar count is reset; the other widgets keep
            // their earlier values.
            setAvatarNum(1);
        }

        refreshExtras();
    }

    /**
     * Formats the count into the avatar_num string resource through the application context. Does
     * nothing when the layout has no count widget.
     */
    public void setAvatarNum(int avatarNum) {
        if (this.avatarNum != null) {
            this.avatarNum.setText(AppContext.getInstance().getContext().getString(R.string.avatar_num, avatarNum));
        }
    }

    /**
     * Shows the remark followed by the plain nickname in brackets: remark "Bob" and nickname
     * "Robert" give "Bob(Robert)". An empty remark shows just the nickname. It reads
     * currentNickname, so refreshData must have set it first.
     */
    @Override
    public void updateNickname(String remark) {
        // nick name
        if (nickName != null) {
            String nickname = currentNickname;
            if (!TextUtils.isEmpty(remark)) {
                nickname = remark + "(" + currentNickname + ")";
            }
            nickName.setText(nickname);
        }
    }

    // 更新性别信息
    private void updateSex(int sex) {
        // Code 1 shows the male icon, 2 shows the female icon, and any other value hides the tag.
        switch (sex) {
            case 1:
                sexTag.setVisibility(View.VISIBLE);
                sexTag.setBackgroundResource(R.drawable.smoba_male);
                break;
            case 2:
                sexTag.setVisibility(View.VISIBLE);
                sexTag.setBackgroundResource(R.drawable.smoba_female);
                break;
            default:
                sexTag.setVisibility(View.GONE);
                break;
        }
    }

    // 更新用户级别
    private void updateUserLevel(String level) {
        // An empty level hides the label; otherwise the whole text is set in a monospace typeface.
        if (TextUtils.isEmpty(level)) {
            userLevel.setVisibility(View.GONE);
        } else {
            userLevel.setVisibility(View.VISIBLE);
            SpannableString levelText = new SpannableString(level);
            levelText.setSpan(new TypefaceSpan("monospace"), 0, level.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            userLevel.setText(levelText);
        }
    }

    @Override
    public void onClick(View v) {
        // Widgets are told apart by id, and only those a subclass registered with this listener
        // reach here.
        switch (v.getId()) {
            case R.id.home_page_avatar: {
                // On one's own page a tap on the avatar opens the private info screen; on another
                // user's page it opens the head pager at page 0.
                if (pageInfo.userId == pageInfo.myUserId) {
                    openPrivateInfo();
                } else {
                    openHeadPage(0);
                }
                break;
            }
            case R.id.remark: {
                RemarkActivity.launch(context, pageInfo.userId);
                break;
            }
            case R.id.followed_layout: {
                VisitHistoryActivity.launch(context, pageInfo.userId, 0);
                break;
            }
            case R.id.today_num_layout: {
                VisitHistoryActivity.launch(context, pageInfo.userId, 1);
                break;
            }
            case R.id.total_num_layout: {
                VisitHistoryActivity.launch(context, pageInfo.userId, 1);
                break;
            }
            case R.id.vip_view: {
                AppContact appContact = AppContactManager.getInstance().getAppContact(pageInfo.userId);
                // The popup appears only when the cached contact has non-empty VIP tips, and it is
                // anchored to the tapped view.
                if (appContact != null && !TextUtils.isEmpty(appContact.f_vipTips)) {
                    VipToastPopup popup = new VipToastPopup(context, appContact.f_vipTips);
                    popup.show(v);
                }
                break;
            }
            default:
                break;
        }
    }


    protected abstract void bindViews(View contentView);

    protected void openPrivateInfo() {
        Intent intent = new Intent(context, PrivateInfoActivity.class);
        context.startActivity(intent);
    }

    protected void openHeadPage(int page) {
        HeadPagerActivity.launch(context, "" + pageInfo.userId, page);
    }


    /**
     * 20003 builds CFMNickNameView, 20001 builds SmobaNickNameView, and any other type builds
     * HomePageNickNameView.
     */
    public static BaseNickNameView create(Context context, ViewGroup parent, int viewType) {
        if (viewType == 20003) {
            return new CFMNickNameView(context, parent, viewType);
        } else if (viewType == 20001) {
            return new SmobaNickNameView(context, parent, viewType);
        }
        return new HomePageNickNameView(context, parent, viewType);
    }

    /**
     * Returns true only when the view is the class create would build for viewType, and false for
     * null.
     */
    public static boolean isViewOfType(BaseNickNameView nickNameView, int viewType) {
        if (nickNameView == null) {
            return false;
        }
        if (viewType == 20003) {
            if (nickNameView instanceof CFMNickNameView) {
                return true;
            } else {
                return false;
            }
        } else if (viewType == 20001) {
            if (nickNameView instanceof SmobaNickNameView) {
                return true;
            } else {
                return false;
            }
        } else {
            if (nickNameView instanceof HomePageNickNameView) {
                return true;
            } else {
                return false;
            }
        }
    }

    public abstract int getLayoutId();
}
