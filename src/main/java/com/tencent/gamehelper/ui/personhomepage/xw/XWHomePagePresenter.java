/*
 * Drives this game's home page. loadData calls loadRoles, shows the fragment's loading state and
 * calls refreshView; refreshData does the same without loadRoles. Results come back in
 * onRolesLoaded and onRoleCardLoaded, which post to the presenter handler and rebuild the shared
 * items list as a single entry: type 35 when roles exist, 33 when none do, 25 after a failed card
 * load. After that they tell the fragment to redraw. selectedIndex chooses which entry in roles
 * receives role card data, and card replies tagged with a different positive role id are dropped.
 */
package com.tencent.gamehelper.ui.personhomepage.xw;

import android.content.Context;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.widget.Toast;

import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.model.RoleModel;
import com.tencent.gamehelper.ui.personhomepage.HomePageBaseFragment;
import com.tencent.gamehelper.ui.personhomepage.HomePageFragmentV2;
import com.tencent.gamehelper.ui.personhomepage.presenter.BaseHomePagePresenter;
import com.tencent.gamehelper.ui.personhomepage.entity.HomePageItem;
import com.tencent.gamehelper.utils.DensityUtil;
import com.tencent.gamehelper.view.TGTToast;
import com.tencent.gamehelper.xw.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class XWHomePagePresenter extends BaseHomePagePresenter
{
    public XWHomePagePresenter(Context context, HomePageBaseFragment fragment)
    {
        super(context, fragment);
        // initData runs before setupSwipeRefresh, and both run during construction, so the
        // fragment must already return a HomePageInfo here.
        initData();
        setupSwipeRefresh();
    }

    private void setupSwipeRefresh()
    {
        if (fragment.getHomePageInfo().swipeEnabled
                && fragment instanceof HomePageFragmentV2)
        {
            HomePageFragmentV2 fragmentV2 = (HomePageFragmentV2)fragment;
            SwipeRefreshLayout layout = fragmentV2.getSwipeRefreshLayout();
            // The refresh spinner travels from the title bar height to 20dp below it; for example,
            // a 144px bar with 20dp = 60px gives 144 to 204. This happens only when swiping is
            // enabled and the fragment is a HomePageFragmentV2.
            int start = (int)context.getResources().getDimension(R.dimen.base_title_bar_height);
            layout.setProgressViewOffset(true, start,
                    DensityUtil.dp2px(context, 20) + start);
        }
    }

    @Override
    public void loadData()
    {
        loadRoles();
        fragment.showLoading();
        refreshView();
    }

    @Override
    public void refreshData()
    {
        fragment.showLoading();
        refreshView();
    }

    @Override
    public void onRolesLoaded(final List<Role> roleList, Object extra)
    {
        Handler handler = getHandler();
        if (handler != null)
        {
            handler.post(new Runnable()
            {
                @Override
                public void run()
                {
                    // roleList is copied inside the posted runnable and must not be null, since
                    // addAll would throw.
                    List<Role> roles = new ArrayList<>();
                    roles.addAll(roleList);
                    if (roles.size() <= 0)
                    {
                        showEmptyRoles();
                    }
                    else
                    {
                        showRoles(roles);
                    }
                    // Loading is hidden whether the list was empty or not.
                    fragment.hideLoading();
                }
            });
        }
    }

    /**
     * Replaces roles and items with one type-35 entry and then binds the selected role through
     * roleCardHelper when selectedIndex is in range. For example, with three roles and
     * selectedIndex 3 no role is bound, but hasRole is still set to true.
     */
    private void showRoles(List<Role> roles)
    {
        this.roles.clear();
        this.roles.addAll(roles);
        HomePageItem item = new HomePageItem(
                35, 0, null, null);
        items.clear();
        items.add(item);
        fragment.notifyItemsChanged();
        if (this.roles.size() > selectedIndex)
        {
            // Entries of roles must be RoleModel instances for this cast to hold.
            RoleModel model = (RoleModel)this.roles.get(selectedIndex);
            if (roleCardHelper != null && model != null)
            {
                roleCardHelper.bindRole(model, false);
            }
        }
        fragment.setHasRole(true);
    }

    @Override
    public int getFootBarType()
    {
        return 0;
    }

    @Override
    public void onPageResume() {}

    @Override
    public void onPagePause() {}

    @Override
    protected HomePageItem buildItem(List<String> roleIcons, Object data)
    {
        return null;
    }

    @Override
    protected void updateMessage(long updateTime, int msgId, int type) {}

    @Override
    protected void updatePower(long tda, int type, int power, int maxPower) {}

    @Override
    protected void onShow() {}

    @Override
    public void onRoleCardLoaded(int cls, int code, String msg, JSONObject data, Object extra)
    {
        Handler handler = getHandler();
        if (handler != null)
        {
            handler.post(new Runnable()
            {
                @Override
                public void run()
                {
                    // A reply tagged with a positive Long role id other than the selected role's
                    // is ignored without hiding loading. A null, non-Long or non-positive extra is
                    // accepted. Example: selected 1001 and extra 1002 returns early; extra 0 is
                    // processed.
                    RoleModel selectedRole = getSelectedRole();
                    if (selectedRole != null && extra != null && extra instanceof Long)
                    {
                        long roleId = (Long)extra;
                        if (roleId != selectedRole.f_roleId && roleId > 0)
                        {
                            return;
                        }
                    }
                    // The fragment receives the raw result before any checks, on failure as well
                    // as success.
                    fragment.setRoleCardResult(data);
                    fragment.hideLoading();
                    if (cls == 0 && code == 0)
                    {
                        // A successful reply with no selected role or no inner data object only
                        // ends the refresh and updates no card.
                        if (selectedRole == null || data == null
                                || data.optJSONObject("data") == null
                                || TextUtils.isEmpty(data.toString()))
                        {
                            finishRefresh();
                            return;
                        }

                        JSONObject roleInfo = data.optJSONObject("data");
                        // For the main role, isMainRole=true is written into the inner object and
                        // put back under "data", so the JSON cached next carries the flag.
                        if (selectedRole.f_isMainRole)
                        {
                            try
                            {
                                roleInfo.put("isMainRole", true);
                                data.put("data", roleInfo);
                            }
                            catch (JSONException e)
                            {
                                e.printStackTrace();
                            }
                        }
                        // The full reply is cached as text on the selected role before it is
                        // parsed into a new model.
                        selectedRole.roleCardJSon = data.toString();
                        RoleModel model = RoleModel.parseXwModel(selectedRole, roleInfo);
                        // The parsed model replaces the selected entry in place, so selectedIndex
                        // still points at it for updateRoles.
                        roles.set(selectedIndex, model);
                        updateRoles(roles, model);
                    }
                    else
                    {
                        // showLoadFailed posts the type-25 entry, and the server's message is
                        // shown as a short toast.
                        showLoadFailed();
                        TGTToast.showToast(msg, Toast.LENGTH_SHORT);
                    }
                    // Both the success and failure branches end the refresh here; the early-return
                    // branch above calls finishRefresh itself.
                    finishRefresh();
                }
            });
        }
    }

    @Override
    public void finishRefresh()
    {
        fragment.stopRefresh();
    }

    @Override
    public void resetBattleAnim()
    {
        stopBattleAnim();
        RoleModel model = getSelectedRole();
        if (model != null)
        {
            // Marks the selected role's battle animation as not yet shown before refreshView
            // redraws.
            model.haveShowBattleAnim = false;
        }
        refreshView();
    }

    @Override
    public void release() {}

    protected void showEmptyRoles()
    {
        Handler handler = getHandler();
        if (handler != null)
        {
            handler.post(new Runnable()
            {
                @Override
                public void run()
                {
                    showStatus(33);
                }
            });
            // setHasRole(false) runs at once, before the posted showStatus(33) rebuilds the items;
            // with no handler neither happens.
            fragment.setHasRole(false);
        }
    }

    private void showLoadFailed()
    {
        Handler handler = getHandler();
        if (handler != null)
        {
            handler.post(new Runnable()
            {
                @Override
                public void run()
                {
                    showStatus(25);
                }
            });
        }
    }

    /**
     * Clears the role card, sets the loading flag and replaces items with a single entry of the
     * given type whose tip list holds one empty string.
     */
    private void showStatus(int type)
    {
        clearRoleCard();
        setLoading(true);
        List<String> tips = new ArrayList<>();
        tips.add("");
        HomePageItem coverItem = new HomePageItem(type, 0, tips);

        List<HomePageItem> items = new ArrayList<>();
        items.add(coverItem);
        // this.items is cleared and refilled rather than reassigned, so the same list instance
        // stays in place.
        this.items.clear();
        this.items.addAll(items);
        fragment.notifyItemsChanged();
    }
}
