/*
 * Drives the bottom action bar of a person's home page, with send-message, add-friend,
 * add-game-friend and remove-from-blacklist buttons, and routes taps to the bound fragment and
 * action listener. Call bindFragment before anything else: refreshState, the visibility helpers
 * and every click handler read the fragment's HomePageInfo and RoleModel. Call setListener before
 * add-friend, add-game-friend or blacklist taps, since those handlers call the listener directly.
 * refreshState classifies the page from the local friendship records and writes that type back to
 * the fragment. updateButtons and applyVisibility then choose which buttons show, and the
 * container is hidden when none do.
 */
package com.tencent.gamehelper.ui.personhomepage.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.tencent.gamehelper.global.AppContext;
import com.tencent.gamehelper.global.ConfigStore;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.AppFriendShipManager;
import com.tencent.gamehelper.model.AppFriendShip;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.model.RoleModel;
import com.tencent.gamehelper.storage.AppFriendShipStorage;
import com.tencent.gamehelper.ui.chat.ChatActivity;
import com.tencent.gamehelper.ui.personhomepage.HomePageBaseFragment;
import com.tencent.gamehelper.ui.personhomepage.entity.HomePageInfo;
import com.tencent.gamehelper.ui.personhomepage.listener.HomePageActionListener;
import com.tencent.gamehelper.utils.AccountUtil;
import com.tencent.gamehelper.utils.NumberUtil;
import com.tencent.gamehelper.view.CustomDialogFragment;
import com.tencent.gamehelper.view.TGTToast;
import com.tencent.gamehelper.xw.R;

import java.util.List;

/**
 * Subclasses supply the layout and must assign all five button fields in initViews, because the
 * visibility code calls setVisibility on each of them; the ids handled in onClick must exist in
 * that layout.
 */
public abstract class BaseHomeBottomView extends LinearLayout
    implements View.OnClickListener, HomePageBaseFragment.HomePageBottomCallback {

    protected HomePageBaseFragment fragment;
    protected HomePageActionListener listener;

    protected View sendMsgBtn;
    protected View addFriendBtn;
    protected View delBlacklistBtn;
    protected View addGameFriendBtn;
    protected View bottomContainer;

    public BaseHomeBottomView(Context context) {
        this(context, null);
    }

    public BaseHomeBottomView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both the layout inflation and initViews call abstract methods while the superclass is still
     * being built, so subclass fields that are initialized in their declarations or constructors
     * are not set yet when these run.
     */
    public BaseHomeBottomView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater.from(context).inflate(getLayoutResId(), this, true);
        initViews();
    }

    public abstract int getLayoutResId();

    public abstract void initViews();

    /**
     * The refresh runs at once, so the fragment must already hold its HomePageInfo when it is
     * bound.
     */
    public void bindFragment(HomePageBaseFragment fragment) {
        this.fragment = fragment;
        refreshState();
    }

    public void setListener(HomePageActionListener listener) {
        this.listener = listener;
    }

    public void refreshState() {
        HomePageInfo info = fragment.getHomePageInfo();
        boolean isAppFriend = AppFriendShipManager.getInstance().isAppFriend(info.userId, info.myUserId);
        boolean isBlackList = AppFriendShipManager.getInstance().isAppBlacklist(info.userId, info.myUserId);
        // The checks run in a fixed order, so own page beats friend, and friend beats blacklist.
        // Example: a user who is both an app friend and blacklisted gets APPFRIEND here, but
        // applyVisibility checks the blacklist itself and still shows only the remove button.
        if (info.userId == info.myUserId) {
            info.pageType = HomePageBaseFragment.HomePageType.MYSELF;
        } else if (isAppFriend) {
            info.pageType = HomePageBaseFragment.HomePageType.APPFRIEND;
        } else if (isBlackList) {
            info.pageType = HomePageBaseFragment.HomePageType.BLACKLIST;
        } else {
            info.pageType = HomePageBaseFragment.HomePageType.STRANGER;
        }
        // The new pageType is written back to the fragment before the buttons are updated, so the
        // fragment's copy matches what the bar shows.
        fragment.updateHomePageInfo(info);
        updateButtons(info);
    }

    protected void updateButtons(HomePageInfo info) {
        switch (info.pageType) {
            // applyVisibility returns early on one's own page, so this case must hide everything
            // itself.
            case MYSELF:
                bottomContainer.setVisibility(GONE);
                addGameFriendBtn.setVisibility(GONE);
                sendMsgBtn.setVisibility(GONE);
                addFriendBtn.setVisibility(GONE);
                delBlacklistBtn.setVisibility(GONE);
                break;
            case APPFRIEND:
                delBlacklistBtn.setVisibility(GONE);
                // refreshByRole recomputes every button, including delBlacklistBtn, from the live
                // blacklist state, so the value set just above is provisional.
                refreshByRole();
                break;
            case BLACKLIST:
                delBlacklistBtn.setVisibility(VISIBLE);
                refreshByRole();
                break;
            case STRANGER:
                List<AppFriendShip> list = AppFriendShipManager.getInstance()
                    .getAppFriendShipByUserId(info.myUserId);
                AppFriendShip appFriendShip = AppFriendShipManager.getInstance()
                    .getShip(info.userId, info.myUserId);
                // When no relation record exists yet, a stranger record is stored locally, so a
                // later getShip for this pair finds it.
                if (appFriendShip == null) {
                    // Record the stranger relation locally
                    appFriendShip = new AppFriendShip();
                    appFriendShip.f_userId = info.userId;
                    appFriendShip.f_belongToUserId = info.myUserId;
                    appFriendShip.f_type = AppFriendShip.TYPE_STRANGER;
                    AppFriendShipStorage.getInstance().addOrUpdate(appFriendShip);
                }
                int maxAppFriendNum = ConfigStore.getInstance().getInt("MAX_APPFRIEND_NUM");
                if (list != null && list.size() >= maxAppFriendNum) {
                    delBlacklistBtn.setVisibility(GONE);
                    refreshByRole();
                } else {
                    delBlacklistBtn.setVisibility(GONE);
                    refreshByRole();
                }
                break;
        }
    }

    @Override
    public void onInfoChanged(HomePageInfo info) {
        refreshByRole();
    }

    private void refreshByRole() {
        RoleModel roleModel = fragment.getRoleModel();
        // A missing role model counts as not allowing game friends.
        boolean canAddGameFriend = roleModel != null && roleModel.mCanAddGameFriend;
        applyVisibility(canAddGameFriend);
    }

    @Override
    public void onVisibilityChanged(HomePageInfo info, boolean expandable) {
        applyVisibility(expandable);
    }

    private void applyVisibility(boolean canAddGameFriend) {
        HomePageInfo info = fragment.getHomePageInfo();
        if (info.userId == info.myUserId) return;
        // This checks the blacklist through the manager rather than pageType, so a blacklisted
        // user shows only the remove button whatever pageType says.
        if (AppFriendShipManager.getInstance().isAppBlacklist(info.userId, info.myUserId)) {
            sendMsgBtn.setVisibility(GONE);
            addFriendBtn.setVisibility(GONE);
            addGameFriendBtn.setVisibility(GONE);
            delBlacklistBtn.setVisibility(VISIBLE);
        } else {
            delBlacklistBtn.setVisibility(GONE);
            if (info.canAddFriend) {
                addFriendBtn.setVisibility(VISIBLE);
            } else {
                addFriendBtn.setVisibility(GONE);
            }
            if (info.canSendMsg) {
                sendMsgBtn.setVisibility(VISIBLE);
            } else {
                sendMsgBtn.setVisibility(GONE);
            }
            // Add-game-friend appears only when add-friend does not. Example: canAddFriend true
            // and canAddGameFriend true shows add-friend only; canAddFriend false and
            // canAddGameFriend true shows add-game-friend.
            if (canAddGameFriend && !info.canAddFriend) {
                addGameFriendBtn.setVisibility(VISIBLE);
            } else {
                addGameFriendBtn.setVisibility(GONE);
            }
        }
        // The container stays visible only while at least one button is VISIBLE; a button that is
        // INVISIBLE counts as not shown.
        if (sendMsgBtn.getVisibility() != VISIBLE && addFriendBtn.getVisibility() != VISIBLE
            && addGameFriendBtn.getVisibility() != VISIBLE && delBlacklistBtn.getVisibility() != VISIBLE) {
            bottomContainer.setVisibility(GONE);
        } else {
            bottomContainer.setVisibility(VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Only sending a message requires a bound current role; without one, a toast is shown
            // and no chat opens.
            case R.id.send_msg_btn:
                Role currentRole = AccountMgr.getInstance().getCurrentRole();
                if (currentRole == null) {
                    TGTToast.showToast(R.string.role_unbind_tips);
                } else {
                    sendMessage();
                }
                break;
            case R.id.add_friend_btn:
                addFriend();
                break;
            case R.id.add_game_friend_btn:
                addGameFriend();
                break;
            case R.id.del_blacklist_btn:
                showRemoveBlacklistDialog();
                break;
        }
    }

    protected void sendMessage() {
        if (fragment == null || fragment.getActivity() == null) return;
        HomePageInfo info = fragment.getHomePageInfo();
        Role currentRole = AccountMgr.getInstance().getCurrentRole();
        // The current role id falls back to 0 when no role is bound, which covers subclasses
        // calling sendMessage without the check in onClick.
        ChatActivity.launch(fragment.getActivity(), info.userId, info.chatTarget,
            AccountUtil.getUserId(),
            currentRole != null ? currentRole.f_roleId : 0,
            true, null);
        // The home page is finished 500 ms after the chat launch, posted on the main handler; the
        // runnable reads the fragment field when it runs.
        AppContext.getInstance().getMainHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                fragment.finishPage();
            }
        }, 500);
    }

    protected void addGameFriend() {
        Role currentRole = AccountMgr.getInstance().getCurrentRole();
        RoleModel roleModel = fragment.getRoleModel();
        boolean canAddGameFriend = roleModel != null && roleModel.mCanAddGameFriend;
        // Both role ids stay 0 unless the viewed role allows game friends, and the current id is
        // also 0 without a current role. Example: roleModel null gives 0 and 0.
        long userRoleId = canAddGameFriend ? roleModel.f_roleId : 0;
        long currentRoleId = (canAddGameFriend && currentRole != null) ? currentRole.f_roleId : 0;
        listener.addGameFriend(
            userRoleId,
            currentRoleId,
            "正在添加游戏好友");
    }

    /**
     * Builds the same pair of role ids as addGameFriend, then adds the viewed user's id.
     */
    protected void addFriend() {
        Role currentRole = AccountMgr.getInstance().getCurrentRole();
        RoleModel roleModel = fragment.getRoleModel();
        boolean canAddGameFriend = roleModel != null && roleModel.mCanAddGameFriend;
        long userRoleId = canAddGameFriend ? roleModel.f_roleId : 0;
        long currentRoleId = (canAddGameFriend && currentRole != null) ? currentRole.f_roleId : 0;
        HomePageInfo info = fragment.getHomePageInfo();
        listener.addFriend(
            info.userId,
            userRoleId,
            currentRoleId,
            "正在添加好友");
    }

    protected void showRemoveBlacklistDialog() {
        // info is captured when the dialog is built; listener is read only when the user confirms.
        final HomePageInfo info = fragment.getHomePageInfo();
        final CustomDialogFragment dialog = new CustomDialogFragment();
        dialog.setConfirmColor(R.color.r_btn_black_orange);
        dialog.setTitle("取消黑名单");
        dialog.setContent(getResources().getText(R.string.cancel_blacklist_content));
        dialog.setConfirmListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the listener is asked to remove the user from the
                // blacklist.
                dialog.dismiss();
                listener.removeFromBlacklist(info.userId, "取消黑名单");
            }
        });
        dialog.show(fragment.getHostFragmentManager(), "del_blacklist");
    }

}
