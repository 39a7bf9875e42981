/*
 * Fragment that lists and edits the common roles of one game. The game id comes from
 * RoleManageActivity.currentGameId when positive, and otherwise from the account's current game.
 * reloadRoles points roles at RoleManager's list for that game and notifies the CommonRoleAdapter.
 * updateRole may show a progress message, then queues a RoleEditScene on NetSceneQueue, with a
 * RoleEditCallback given this fragment, the loading flag, the role and the operation.
 */
package com.tencent.gamehelper.ui.account;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.RoleManager;
import com.tencent.gamehelper.model.GameItem;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.netscene.NetSceneQueue;
import com.tencent.gamehelper.ui.main.BaseContentFragment;
import com.tencent.gamehelper.xw.R;

import java.util.ArrayList;
import java.util.List;

public class CommonRoleFragment extends BaseContentFragment {

    /** The root view. */
    private View rootView;

    private ListView roleListView;

    CommonRoleAdapter adapter;

    List roles = new ArrayList();

    LayoutInflater inflater;

    /**
     * 当前显示的游戏ID
     */
    int gameId = -1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view is inflated only once; later calls return the same view without reloading
        // roles.
        this.inflater = inflater;
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.role_fragment_layout, container, false);
            initList();
        }
        return rootView;
    }

    private void initList() {
        loadGameId();
        roleListView = (ListView) rootView.findViewById(R.id.role_listview);
        adapter = new CommonRoleAdapter(this);
        roleListView.setAdapter(adapter);
    }

    @Override
    protected void onRefresh() {
        super.onRefresh();
        // This needs initList to have run first, because reloadRoles notifies the adapter it
        // creates.
        reloadRoles();

    }

    private void loadGameId() {
        // Roles are fetched here only on the fallback path; when currentGameId is positive only
        // gameId is set, and the roles wait for reloadRoles.
        if (RoleManageActivity.currentGameId <= 0) {
            GameItem gameItem = AccountMgr.getInstance().getCurrentGameInfo();
            if (gameItem != null) {
                this.gameId = gameItem.f_gameId;
                roles.clear();
                roles = RoleManager.getInstance().getRolesByGameId(gameId);
            }
        } else {
            this.gameId = RoleManageActivity.currentGameId;
        }
    }

    @Override
    public void onReload() {
        // gameId is recomputed first so that a changed current game is used when the roles are
        // fetched.
        loadGameId();
        reloadRoles();
    }

    public void reloadRoles() {
        roles.clear();
        roles = RoleManager.getInstance().getRolesByGameId(gameId);
        adapter.notifyDataSetChanged();
    }

    // 删除或者设置常用角色
    final void updateRole(Role role, int operation, boolean isShowLoadingView) {
        String message;
        // Operation 0 shows the delete message; any other value shows the add message.
        if (operation == 0) {
            message = "删除常用角色...";
        } else {
            message = "添加常用角色...";
        }
        // When isShowLoadingView is false the request runs without a progress message; the same
        // flag is passed on to the callback.
        if (isShowLoadingView) {
            showProgress(message);
        }
        RoleEditScene scene = new RoleEditScene(role, operation);
        scene.setCallback(new RoleEditCallback(this, isShowLoadingView, role, operation));
        NetSceneQueue.getInstance().enqueue(scene);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaches the children of the parent container so that the kept rootView can be attached
        // again when onCreateView returns it.
        if (getView() != null) {
            ViewGroup viewGroup = (ViewGroup) getView().getParent();
            if (viewGroup != null) {
                viewGroup.removeAllViews();
            }
        }
    }
}
