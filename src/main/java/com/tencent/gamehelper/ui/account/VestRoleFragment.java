/*
 * Shows the current game's non-main roles and lets the user mark or unmark them as vest roles.
 * onCreateView inflates the layout and resolves gameId. loadData then calls setupRoleList, which
 * either shows a tip dialog once per uin or fills the list through filterNonMainRoles and a
 * VestRoleAdapter built with this fragment. toggleVest flips a role's vest flag through
 * requestVest, which queues a SetVestScene whose SetVestCallback is also given this fragment.
 * refreshData re-resolves gameId but refilters the shared roles list only after the adapter
 * exists.
 */
package com.tencent.gamehelper.ui.account;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.gamehelper.config.ConfigManager;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.RoleManager;
import com.tencent.gamehelper.model.GameItem;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.netscene.NetSceneQueue;
import com.tencent.gamehelper.netscene.UpdateUserInfoScene;
import com.tencent.gamehelper.ui.main.BaseContentFragment;
import com.tencent.gamehelper.xw.R;

import java.util.ArrayList;
import java.util.List;

public class VestRoleFragment extends BaseContentFragment {

    View rootView;
    ListView roleListView;
    LayoutInflater inflater;
    TextView tipView;
    AlertDialog tipDialog;
    List roles = new ArrayList();
    boolean hasVestPermission;
    VestRoleAdapter adapter;
    private int gameId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.inflater = inflater;
        rootView = inflater.inflate(R.layout.role_fragment_layout, container, false);

        initViews();
        return rootView;
    }

    private void initViews() {
        tipView = (TextView) rootView.findViewById(R.id.info_tip);
        tipView.setText(R.string.sock_puppet_fragment_tip);
        tipView.setVisibility(View.GONE);
        loadGameId();
    }

    private void loadGameId() {
        // A positive currentGameId takes precedence. Otherwise the current game from AccountMgr is
        // used, and if that is null, gameId keeps its previous value, which is 0 before any
        // assignment.
        if (RoleManageActivity.currentGameId <= 0) {
            GameItem game = AccountMgr.getInstance().getCurrentGameInfo();
            if (game != null) {
                gameId = game.f_gameId;
            }
        } else {
            gameId = RoleManageActivity.currentGameId;
        }
    }

    @Override
    public void refreshData() {
        loadGameId();
        // Until setupRoleList has built the adapter, refreshData only updates gameId.
        if (adapter != null) {
            filterNonMainRoles();
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void loadData() {
        super.loadData();
        // The field gameId is passed in here, so on this path the parameter and the field hold the
        // same value.
        setupRoleList(gameId);
    }

    /**
     * 设置角色列表
     */
    public void setupRoleList(int gameId) {
        AccountMgr.PlatformAccountInfo platformAccount = AccountMgr.getInstance().getPlatformAccountInfo();
        // userId stays null when there is no platform account; the tip listeners still receive it.
        final String userId = platformAccount != null ? platformAccount.userId : null;

        // A stored flag of 0 for this user queues UpdateUserInfoScene. Setup continues without
        // waiting for that request to finish.
        if (platformAccount != null && ConfigManager.getInstance().getInt("USER_OPEN_VEST_FLAG_" + platformAccount.userId) == 0) {
            NetSceneQueue.getInstance().enqueue(new UpdateUserInfoScene());
        }

        // The account info is read again after the enqueue, and the rest of the method uses this
        // second read.
        platformAccount = AccountMgr.getInstance().getPlatformAccountInfo();

        if (platformAccount != null) {

            // The tip flag is keyed by uin and stored as true before the activity check. The
            // dialog therefore appears at most once per uin, and a fragment with no activity still
            // marks it as shown.
            if (!ConfigManager.getInstance().getBoolean("sock_puppet_function_tip_" + platformAccount.uin)) {
                ConfigManager.getInstance().putBoolean("sock_puppet_function_tip_" + platformAccount.uin, true);

                if (getActivity() == null) {
                    return;
                }

                // Both button listeners get this fragment, userId and the gameId parameter. On
                // this path the list and adapter are not set up.
                View view = inflater.inflate(R.layout.sock_puppet_function_tip, null);
                view.findViewById(R.id.add_sock_puppet_btn).setOnClickListener(new AddVestClickListener(this, userId, gameId));

                view.findViewById(R.id.not_add_sock_puppet_btn).setOnClickListener(new SkipVestClickListener(this, userId, gameId));

                tipDialog = new AlertDialog.Builder(getActivity()).setView(view).create();
                tipDialog.show();
            } else {
                // The list is built only after the tip has been seen on an earlier call.
                tipView.setVisibility(View.VISIBLE);

                roleListView = (ListView) rootView.findViewById(R.id.role_listview);

                filterNonMainRoles();

                adapter = new VestRoleAdapter(this);
                roleListView.setAdapter(adapter);
            }
        }
    }

    /**
     * 从当前游戏的角色中过滤出非主角色
     */
    final void filterNonMainRoles() {
        // Worked example: with roles A (main), B and C, roles ends holding B and C. The list
        // returned by RoleManager is cleared and refilled in place rather than replaced by
        // nonMain.
        roles = RoleManager.getInstance().getRolesByGameId(gameId);

        List nonMain = new ArrayList();
        // 从全部角色过滤出非主角色
        for (Role r : (List<Role>) roles) {
            if (!r.f_isMainRole) {
                nonMain.add(r);
            }
        }

        roles.clear();

        roles.addAll(nonMain);
    }

    /**
     * 请求设置或取消马甲角色
     */
    final void requestVest(Role role, final int vestValue, final boolean forceRefresh) {
        // A vestValue of 0 cancels the vest mark; any other value sets it.
        String progressMessage = vestValue == 0 ? "取消马甲角色..." : "设置马甲角色...";
        // The progress message shows only when forceRefresh is true; otherwise the request is
        // queued with no visible progress.
        if (forceRefresh) {
            showProgress(progressMessage);
        }
        SetVestScene scene = new SetVestScene(role, vestValue);
        scene.setCallback(new SetVestCallback(this, forceRefresh, role, vestValue));
        NetSceneQueue.getInstance().enqueue(scene);
    }

    /**
     * 切换马甲标志
     */
    final void toggleVest(Role role, boolean forceRefresh) {
        if (role == null) {
            return;
        }

        // f_vest 1 sends 0 and f_vest 0 sends 1; any other value sends no request.
        if (role.f_vest == 1) {
            requestVest(role, 0, forceRefresh);
        } else if (role.f_vest == 0) {
            requestVest(role, 1, forceRefresh);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Empties the parent container of this fragment's view, which removes that view and any
        // siblings from it.
        if (getView() != null) {
            ViewGroup parent = (ViewGroup) getView().getParent();
            if (parent != null) {
                parent.removeAllViews();
            }
        }
    }
}
