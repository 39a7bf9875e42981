/*
 * Shared base for homepage presenters. It holds the page's roles, the list's items and the
 * selected index, and owns a RoleCardHelper that reports back to it as its RoleCardListener.
 * loadRoles fetches the owner's cards, keeps those of the fragment's game as RoleModels and hands
 * them to the subclass's onRolesLoaded; selectRole then binds the chosen role through the helper.
 * initData creates that helper, so it must run before selectRole. Loading, refreshing, lifecycle
 * and item building are left to subclasses.
 */
package com.tencent.gamehelper.ui.personhomepage.presenter;

import android.content.Context;
import android.os.Handler;

import com.tencent.gamehelper.global.AppContext;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.model.RoleModel;
import com.tencent.gamehelper.netscene.GetRoleCardScene;
import com.tencent.gamehelper.netscene.NetSceneCallback;
import com.tencent.gamehelper.netscene.NetSceneQueue;
import com.tencent.gamehelper.ui.personhomepage.HomePageBaseFragment;
import com.tencent.gamehelper.ui.personhomepage.entity.HomePageItem;
import com.tencent.gamehelper.ui.rolecard.RoleCardHelper;
import com.tencent.gamehelper.ui.rolecard.RoleCardListener;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * What a homepage's role list shows: the owner's roles of the page's game (loadRoles), the
 * selected one's card (through roleCardHelper, whose listener the presenter is) and the list's
 * items.
 */
public abstract class BaseHomePagePresenter implements RoleCardListener {
    protected HomePageBaseFragment fragment;
    protected Context context;
    /**
     * loadRoles does not write this list; getSelectedRole reads the selected entry from it.
     */
    protected List<Role> roles = new ArrayList<>();
    protected List<HomePageItem> items = new ArrayList<>();
    /**
     * Index into roles; when it is at or past the end, getSelectedRole gives null.
     */
    protected int selectedIndex;
    protected RoleCardHelper roleCardHelper;

    public BaseHomePagePresenter(Context context, HomePageBaseFragment fragment) {
        this.context = context;
        this.fragment = fragment;
    }

    public abstract void loadData();

    public abstract void refreshData();

    public abstract void onRolesLoaded(List<Role> roles, Object extra);

    public abstract int getFootBarType();

    public abstract void onPageResume();

    public abstract void onPagePause();

    public abstract void finishRefresh();

    public abstract void resetBattleAnim();

    public abstract void release();

    protected abstract HomePageItem buildItem(List<String> roleIcons, Object data);

    protected abstract void updateMessage(long updateTime, int msgId, int type);

    protected abstract void updatePower(long tda, int type, int power, int maxPower);

    protected abstract void onShow();

    /**
     * Creates the helper with the fragment's activity and registers this presenter as its
     * listener.
     */
    protected void initData() {
        roleCardHelper = new RoleCardHelper(fragment.getActivity(), context);
        roleCardHelper.setListener(this);
    }

    /** The owner's role cards of the page's game, as role models; a failure is a card that failed. */
    protected void loadRoles() {
        // The owner's id is sent as a decimal string.
        GetRoleCardScene scene = new GetRoleCardScene(String.valueOf(fragment.getHomePageInfo().userId));
        scene.setCallback(new NetSceneCallback() {
            @Override
            public void onNetEnd(int flag, int errCode, String errMsg, JSONObject responseJson, Object extraData) {
                // A failed request goes to onRoleCardLoaded with null data instead of
                // onRolesLoaded.
                if (flag != 0 || errCode != 0) {
                    onRoleCardLoaded(flag, errCode, errMsg, null, null);
                    return;
                }
                List<Role> models = new ArrayList<>();
                JSONArray cards = responseJson.optJSONObject("data").optJSONArray("list");
                for (int i = 0; cards != null && i < cards.length(); i++) {
                    RoleModel model = RoleModel.parse(cards.optJSONObject(i));
                    // Example: cards of games 20, 31 and 20 on a page for game 20 give two models,
                    // in response order.
                    if (model.f_gameId == fragment.getGameId()) {
                        models.add(model);
                    }
                }
                // Reset before the subclass sees the new list, so the selection starts at the
                // first role.
                selectedIndex = 0;
                onRolesLoaded(models, null);
            }
        });
        NetSceneQueue.getInstance().enqueue(scene);
    }

    /**
     * No bounds check here: an index past the list makes getSelectedRole return null, and that
     * null is what bindRole receives.
     */
    public void selectRole(int index) {
        selectedIndex = index;
        roleCardHelper.bindRole(getSelectedRole(), true);
    }

    public List<Role> getRoles() {
        return roles;
    }

    public List<HomePageItem> getItems() {
        return items;
    }

    protected void refreshView() {
        fragment.notifyItemsChanged();
    }

    public Handler getHandler() {
        return AppContext.getInstance().getMainHandler();
    }

    public RoleModel getSelectedRole() {
        // The entry is cast to RoleModel, so every Role stored in roles must be a RoleModel.
        return selectedIndex < roles.size() ? (RoleModel) roles.get(selectedIndex) : null;
    }

    /** The roles changed (the selected one's card arrived): the page and the list show it. */
    protected void updateRoles(List<Role> roles, RoleModel selected) {
        // Hands the selected model to the fragment first, then redraws the list through
        // notifyItemsChanged.
        fragment.setRoleModel(selected);
        refreshView();
    }

    protected void clearRoleCard() {
        // After this, getSelectedRole gives null until a new list is stored.
        roles.clear();
    }

    /**
     * Does nothing here; a subclass may override it.
     */
    protected void setLoading(boolean loading) {
    }

    /**
     * Does nothing here; a subclass may override it.
     */
    protected void stopBattleAnim() {
    }
}
