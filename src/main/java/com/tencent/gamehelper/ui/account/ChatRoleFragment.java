/*
 * Fragment listing the roles of a single game for chat role selection. The game comes from
 * RoleManageActivity.currentGameId when positive, and otherwise from the account's current game.
 * loadRoles then points roles at RoleManager's list for that game. The root view is inflated once
 * and reused; later creations, refreshes and reloads reload the roles and notify the
 * ChatRoleAdapter, which is built with this fragment.
 */
package com.tencent.gamehelper.ui.account;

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
import com.tencent.gamehelper.ui.main.BaseContentFragment;
import com.tencent.gamehelper.xw.R;

import java.util.ArrayList;
import java.util.List;

public class ChatRoleFragment extends BaseContentFragment {

    /** The root view. */
    private View rootView;

    /** The tip view. */
    private TextView tipView;

    private ListView roleListView;

    /**
     * 当前显示的游戏ID 聊天选择角色只显示当前选中游戏
     */
    private int gameId = -1;

    ChatRoleAdapter adapter;

    int maxRoleNum = 4;

    int roleCount = 0;

    List roles = new ArrayList();

    LayoutInflater inflater;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if(this.inflater == null){
            this.inflater = inflater;
        }
        // A configured MAX_CHAT_ROLE_NUM only takes effect when positive; otherwise the limit
        // stays at 4, and that limit is what the tip text shows.
        int configuredNum = ConfigManager.getInstance().getInt("MAX_CHAT_ROLE_NUM");
        if(configuredNum > 0){
            maxRoleNum = configuredNum;
        }
        // Roles are loaded before the first adapter is built, and on a reused root view the
        // existing adapter is simply notified.
        loadRoles();
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.role_fragment_layout, container, false);
            initViews();
        } else {
            adapter.notifyDataSetChanged();
        }
        return rootView;
    }

    /**
     * 加载当前游戏的角色
     */
    private void loadRoles() {
        // If currentGameId is not positive and the account has no current game, gameId keeps its
        // previous value, -1 at first.
        if(RoleManageActivity.currentGameId <=0){
            GameItem gameItem = AccountMgr.getInstance().getCurrentGameInfo();
            if(gameItem!=null){
            this.gameId = gameItem.f_gameId;
            }
        }else{
            this.gameId = RoleManageActivity.currentGameId;
        }
        roles.clear();
        roles = RoleManager.getInstance().getRolesByGameId(gameId);
    }

    @Override
    protected void onRefresh() {
        super.onRefresh();
        // Skips refreshes that arrive before onCreateView has built the root view and adapter.
        if (rootView != null && adapter != null) {
            loadRoles();
            adapter.notifyDataSetChanged();
        }
    }

    // 初始化用户界面.
    private void initViews() {
        tipView = (TextView) rootView.findViewById(R.id.info_tip);
        tipView.setText(getString(R.string.chat_role_fragment_tip, maxRoleNum));
        roleListView = (ListView) rootView.findViewById(R.id.role_listview);
        adapter = new ChatRoleAdapter(this);
        roleListView.setAdapter(adapter);
    }

    @Override
    public void onReload() {
        if (rootView != null && adapter != null) {
            loadRoles();
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Removes all children from the parent container so that the kept rootView has no parent
        // when onCreateView returns it again; a view that still has a parent cannot be added
        // elsewhere.
        if (getView() != null) {
            ViewGroup viewGroup = (ViewGroup) getView().getParent();
            if (viewGroup != null) {
                viewGroup.removeAllViews();
            }
        }
    }
}
