/*
 * Base of the newer homepage fragments. It holds the page's HomePageInfo and the role on show, and
 * it derives the actions a page offers from info.pageType. Each relation action becomes a net
 * scene that send queues with a progress text and a result toast. The nested interfaces declare
 * callbacks for the header, the bottom area, role cards and data refresh. The abstract methods are
 * the list, loading and panel hooks that a concrete page supplies to its views.
 */
package com.tencent.gamehelper.ui.personhomepage;

import android.support.v4.app.FragmentManager;
import android.view.View;

import com.tencent.gamehelper.BaseFragment;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.model.RoleModel;
import com.tencent.gamehelper.netscene.AddFriendScene;
import com.tencent.gamehelper.netscene.BaseNetScene;
import com.tencent.gamehelper.netscene.DelFriendScene;
import com.tencent.gamehelper.netscene.NetSceneCallback;
import com.tencent.gamehelper.netscene.NetSceneQueue;
import com.tencent.gamehelper.netscene.SetBlacklistScene;
import com.tencent.gamehelper.ui.account.AccountManageActivity2;
import com.tencent.gamehelper.ui.personhomepage.entity.HomePageInfo;
import com.tencent.gamehelper.ui.personhomepage.listener.HomePageActionListener;
import com.tencent.gamehelper.ui.personhomepage.view.commonview.BaseRoleCardFragment;
import com.tencent.gamehelper.view.slidinguppanel.SlidingUpPanelLayout;
import com.tencent.gamehelper.xw.R;

import org.json.JSONObject;

/**
 * A user's homepage (the newer version): whose it is and the relation (HomePageInfo), the role
 * shown, and the relation actions its views ask for (friend, blacklist). The page's views and its
 * role list are the subclass's.
 */
public abstract class HomePageBaseFragment extends BaseFragment implements View.OnClickListener, HomePageActionListener {

    /**
     * The viewer's relation to the page owner; updateHomePageInfo turns it into the actions
     * offered.
     */
    public enum HomePageType {
        MYSELF, APPFRIEND, BLACKLIST, STRANGER
    }

    public interface RoleCardProvider {
        BaseRoleCardFragment getRoleCardFragment();
    }

    public interface DataRefreshListener {
        void refreshData(boolean needRefresh);

        void updateNickname(String remark);
    }

    public interface HomePageHeaderCallback {
        void onRoleLoaded(RoleModel role, int total);

        void onRoleUpdated(RoleModel role, boolean selector);

        void onStateChanged(boolean isExpand);

        void onInfoChanged(HomePageInfo info);

        void onPageSelected(int position);

        void onPanelStateChanged(SlidingUpPanelLayout.PanelState state);
    }

    public interface HomePageBottomCallback {
        void onInfoChanged(HomePageInfo info);

        void onVisibilityChanged(HomePageInfo info, boolean expandable);
    }

    /**
     * Set by the subclass. onClick and updateHomePageInfo's callers read it, so it must be present
     * before they run.
     */
    protected HomePageInfo info;
    protected RoleModel roleModel;

    public HomePageInfo getHomePageInfo() {
        return info;
    }

    public RoleModel getRoleModel() {
        return roleModel;
    }

    /** The role the page shows (null: none). */
    public void setRoleModel(RoleModel roleModel) {
        this.roleModel = roleModel;
    }

    /** The game whose role the page shows: the current one. */
    public int getGameId() {
        // Always the account's current game, whichever user the page shows.
        return AccountMgr.getInstance().getCurrentGameId();
    }

    /** The relation (info.pageType) decides what the page offers. */
    public void updateHomePageInfo(HomePageInfo info) {
        // Only a stranger can be added and only an app friend can be messaged. Every page except
        // the viewer's own has the extra menu. For example, BLACKLIST gets neither add nor message
        // but keeps the menu.
        info.canAddFriend = info.pageType == HomePageType.STRANGER;
        info.canSendMsg = info.pageType == HomePageType.APPFRIEND;
        info.hasMoreMenu = info.pageType != HomePageType.MYSELF;
    }

    public void finishPage() {
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    /**
     * The manager this fragment is attached to, not its child fragment manager.
     */
    public FragmentManager getHostFragmentManager() {
        return getFragmentManager();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.binding_role_btn) {
            // Only the bind-role button is handled here; other clicks do nothing in this class.
            AccountManageActivity2.launch(getActivity(), info.accountId);
        }
    }

    @Override
    public void addFriend(long userId, long userRoleId, long currentRoleId, String msg) {
        // The friend request carries only the user id. msg is the progress text shown while the
        // request runs.
        send(new AddFriendScene(String.valueOf(userId)), msg, "添加好友成功");
    }

    /** XW roles are not offered as game friends (a role model's mCanAddGameFriend stays false). */
    @Override
    public void addGameFriend(long userRoleId, long currentRoleId, String msg) {
    }

    @Override
    public void removeFromBlacklist(long userId, String msg) {
        // Passing null as doneMsg means success shows no toast; only errors are reported.
        send(new SetBlacklistScene(userId, false), msg, null);
    }

    public void addToBlacklist(long userId, String msg) {
        // true puts the user on the blacklist, and success is confirmed with a toast.
        send(new SetBlacklistScene(userId, true), msg, "已加入黑名单");
    }

    public void deleteFriend(long userId, String msg) {
        // Like removal from the blacklist, a deleted friendship shows a toast only on error.
        send(new DelFriendScene(userId), msg, null);
    }

    /** Sends a relation change with its progress text; the kept friendship updates the page. */
    private void send(BaseNetScene scene, String progressMsg, final String doneMsg) {
        // Every relation action passes through here, so each one pairs a showProgress with the
        // hideProgress in its callback.
        showProgress(progressMsg);
        scene.setCallback(new NetSceneCallback() {
            @Override
            public void onNetEnd(int flag, int errCode, String errMsg, JSONObject responseJson, Object extraData) {
                hideProgress();
                // Failure is a nonzero flag or error code. On success a toast appears only when a
                // done message was given.
                if (flag != 0 || errCode != 0) {
                    showToast(errMsg);
                } else if (doneMsg != null) {
                    showToast(doneMsg);
                }
            }
        });
        NetSceneQueue.getInstance().enqueue(scene);
    }

    /**
     * Height of the top area the panel leaves transparent; HomePageFragmentV2 returns its nickname
     * block's measured height.
     */
    public abstract int getTransparentHeight();

    public abstract HomePageHeaderCallback getPanelStateListener();

    public abstract void onPanelCollapsed();

    public abstract void onPanelExpanded();

    public abstract void setScrollEnabled(boolean enabled);

    public abstract void showLoading();

    public abstract void hideLoading();

    public abstract void stopRefresh();

    public abstract void notifyItemsChanged();

    public abstract void setHasRole(boolean hasRole);

    public abstract void setRoleCardResult(JSONObject result);

    /**
     * Position-based access to the page's list items, for the views that draw them.
     */
    public abstract int getItemType(int position);

    public abstract Object getItem(int position);

    public abstract int getRoleCardType();

    public abstract String getAtRoleId();

    public abstract int getTopOffset();

    public abstract int getSelfCardHeight();

    public abstract int getGuestCardHeight();

    public abstract void onAreaNameClicked();
}
