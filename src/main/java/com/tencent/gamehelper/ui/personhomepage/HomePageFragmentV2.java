/*
 * Works in one of two modes, chosen by whether setHostFragment ran before onCreate. Without a
 * host, it builds the whole page: HomePageInfo from the arguments and the account, header,
 * nickname block, tabs and bottom buttons. It also registers for contact and friendship storage
 * events and requests the page info. With a host, it shares the host's HomePageInfo and builds
 * only the pull-to-refresh role list, whose XWHomePagePresenter loads the items that the game's
 * home page view draws. Fields of one mode stay null in the other, and the null checks in the
 * lifecycle methods separate the two modes.
 */
package com.tencent.gamehelper.ui.personhomepage;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.tencent.base.dialog.BottomDialog;
import com.tencent.base.dialog.DialogUtil;
import com.tencent.gamehelper.event.EventCenter;
import com.tencent.gamehelper.event.EventDispatcher;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.event.EventListener;
import com.tencent.gamehelper.global.ConfigStore;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.model.AppContact;
import com.tencent.gamehelper.model.Contact;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.model.RoleModel;
import com.tencent.gamehelper.netscene.HomePageInfoScene;
import com.tencent.gamehelper.netscene.NetSceneCallback;
import com.tencent.gamehelper.netscene.NetSceneQueue;
import com.tencent.gamehelper.ui.personhomepage.entity.HomePageInfo;
import com.tencent.gamehelper.ui.personhomepage.entity.PageTab;
import com.tencent.gamehelper.ui.personhomepage.presenter.BaseHomePagePresenter;
import com.tencent.gamehelper.ui.personhomepage.view.BaseHomeHeaderView;
import com.tencent.gamehelper.ui.personhomepage.view.BaseHomePageView;
import com.tencent.gamehelper.ui.personhomepage.view.HomePageBottomView;
import com.tencent.gamehelper.ui.personhomepage.view.SmobaTabHomeView;
import com.tencent.gamehelper.ui.personhomepage.view.nicknameview.BaseNickNameView;
import com.tencent.gamehelper.ui.personhomepage.xw.XWHomePagePresenter;
import com.tencent.gamehelper.xw.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * The homepage of the user "userId" (argument; 0 = the signed-in user): the game's header, the
 * nickname block, the tabs (the user's tab list) sliding over it and the relation's buttons. Its
 * RECORD tab is a HomePageFragmentV2 with this page as host: the list of the user's role card
 * (the presenter's items, as the game's home page view shows them), pulled to refresh.
 */
public class HomePageFragmentV2 extends HomePageBaseFragment implements EventListener {
    /**
     * Non-null only in list mode. It has to be set before onCreate, which checks it to decide
     * whether to build its own info.
     */
    private HomePageBaseFragment hostFragment;
    private BaseHomeHeaderView headerView;
    private BaseNickNameView nickNameView;
    private HomePageBottomView bottomView;
    private EventCenter eventCenter;

    private SwipeRefreshLayout swipeRefreshLayout;
    private ListView listView;
    private BaseHomePageView homePageView;
    private BaseHomePagePresenter presenter;
    private BaseAdapter adapter;

    public void setHostFragment(HomePageBaseFragment hostFragment) {
        this.hostFragment = hostFragment;
        // The list shares the host's info object itself, so a change made through either fragment
        // is seen by both.
        info = hostFragment.getHomePageInfo();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only the full page builds its own info; in list mode info already came from the host.
        if (hostFragment == null) {
            long myUserId = AccountMgr.getInstance().getMyselfUserId();
            long userId = getArguments() == null ? 0 : getArguments().getLong("userId");
            AccountMgr.PlatformAccountInfo account = AccountMgr.getInstance().getPlatformAccountInfo();
            info = new HomePageInfo();
            // Missing arguments or a userId of 0 mean the signed-in user's own page. For example,
            // userId 0 with myUserId 42 sets both userId and ownerId to 42.
            info.userId = info.ownerId = userId == 0 ? myUserId : userId;
            info.myUserId = info.viewerId = myUserId;
            // Without platform account info the account id is an empty string.
            info.accountId = account == null ? "" : account.uin;
            info.menuConfig = ConfigStore.getInstance().getString("homepage_menu_config");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (hostFragment != null) {
            // List mode returns before the header, the event registration and the info request, so
            // those fields stay null.
            return createRoleList(inflater, container);
        }
        View root = inflater.inflate(R.layout.home_page_v2, container, false);
        headerView = BaseHomeHeaderView.create(getActivity(), getGameId(), info.ownerId, info.viewerId, true);
        ((ViewGroup) root.findViewById(R.id.home_page_header)).addView(headerView);
        FrameLayout content = (FrameLayout) root.findViewById(R.id.home_page_content);
        nickNameView = BaseNickNameView.create(getActivity(), content, getGameId());
        content.addView(nickNameView);
        content.addView(new SmobaTabHomeView(getActivity(), this));
        bottomView = (HomePageBottomView) root.findViewById(R.id.home_page_bottom);
        // Each view gets this fragment both as its action listener and as its bound fragment, so
        // it can call the relation actions and hooks.
        headerView.setListener(this);
        nickNameView.setListener(this);
        bottomView.setListener(this);
        headerView.bindFragment(this);
        bottomView.bindFragment(this);
        nickNameView.setPageInfo(info);

        // These registrations last until onDestroy calls unregisterAll.
        eventCenter = new EventCenter();
        eventCenter.register(EventId.ON_STG_APPCONTACT_ADD, this);
        eventCenter.register(EventId.ON_STG_APPCONTACT_MOD, this);
        eventCenter.register(EventId.ON_STG_APPFRIENDSHIP_ADD, this);
        eventCenter.register(EventId.ON_STG_APPFRIENDSHIP_MOD, this);
        eventCenter.register(EventId.ON_STG_APPFRIENDSHIP_DEL, this);
        // The callback only reports failure; a successful answer is not handled here.
        HomePageInfoScene scene = new HomePageInfoScene(info.userId);
        scene.setCallback(new NetSceneCallback() {
            @Override
            public void onNetEnd(int flag, int errCode, String errMsg, JSONObject responseJson, Object extraData) {
                if (flag != 0 || errCode != 0) {
                    showToast(errMsg);
                }
            }
        });
        NetSceneQueue.getInstance().enqueue(scene);
        return root;
    }

    private View createRoleList(LayoutInflater inflater, ViewGroup container) {
        View root = inflater.inflate(R.layout.home_page_role_list, container, false);
        swipeRefreshLayout = (SwipeRefreshLayout) root.findViewById(R.id.home_page_swipe);
        listView = (ListView) root.findViewById(R.id.home_page_list);
        // The presenter receives this fragment as its page, and the home page view uses the same
        // presenter to draw rows.
        presenter = new XWHomePagePresenter(getActivity(), this);
        homePageView = BaseHomePageView.createView(getActivity(), getActivity(), getGameId());
        homePageView.setFragment(this);
        homePageView.setPresenter(presenter);
        homePageView.setUserIds(info.myUserId, info.userId);
        // The adapter keeps no copy: every call reads presenter.getItems(), so notifyItemsChanged
        // after the presenter changes its list is enough to redraw.
        adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return presenter.getItems().size();
            }

            @Override
            public Object getItem(int position) {
                return presenter.getItems().get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Row views come from the game's home page view, which is handed convertView for
                // reuse.
                return homePageView.getExtraView(position, convertView, parent);
            }
        };
        listView.setAdapter(adapter);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull runs the same loadData as the first load; ending the spinner is left to
                // stopRefresh or hideLoading.
                presenter.loadData();
            }
        });
        // The first load starts as soon as the list is built, before the view is attached.
        presenter.loadData();
        return root;
    }

    public SwipeRefreshLayout getSwipeRefreshLayout() {
        return swipeRefreshLayout;
    }

    @Override
    public void onResume() {
        super.onResume();
        // nickNameView exists only on the full page and presenter only in list mode, so each
        // lifecycle call reaches just its own mode.
        if (nickNameView != null) {
            nickNameView.refresh();
        }
        if (presenter != null) {
            presenter.onPageResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (presenter != null) {
            presenter.onPagePause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering stops storage events from reaching a destroyed fragment; in list mode
        // eventCenter is null and nothing is registered.
        if (eventCenter != null) {
            eventCenter.unregisterAll();
        }
        if (presenter != null) {
            presenter.release();
        }
    }

    @Override
    public void eventProc(EventId eventId, Object obj) {
        // Contact add and modify events refresh the nickname and tabs. The other registered events
        // are the three friendship changes, which fall to default and refresh the bottom buttons.
        switch (eventId) {
            case ON_STG_APPCONTACT_ADD:
            case ON_STG_APPCONTACT_MOD:
                // Contacts of any user arrive here, so the user id is checked before anything is
                // refreshed.
                AppContact contact = (AppContact) obj;
                if (contact.f_userId == info.userId) {
                    nickNameView.refresh();
                    updateTabs(contact.f_tabs);
                }
                break;
            default:
                bottomView.refreshState();
                break;
        }
    }

    /** The user's tab list (a JSON array) becomes the tabs shown, when it changed. */
    private void updateTabs(String tabJson) {
        // A null or empty tab string leaves the current tabs as they are.
        if (TextUtils.isEmpty(tabJson)) {
            return;
        }
        List<PageTab> tabs = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(tabJson);
            for (int i = 0; i < array.length(); i++) {
                tabs.add(PageTab.parse(array.getJSONObject(i)));
            }
        } catch (JSONException e) {
            // On a parse error the entries read before it are kept, so a string that cannot be
            // parsed at all gives an empty list, which still goes through the comparison below.
            e.printStackTrace();
        }
        // List equality compares the tabs one by one with PageTab.equals, so an unchanged list
        // sends no event. A changed list is stored and announced with the owner's user id as event
        // data.
        if (!tabs.equals(info.tabs)) {
            info.tabs = tabs;
            EventDispatcher.getInstance().dispatch(EventId.ON_HOMEPAGE_TAB_DATA_CHANGE, info.userId);
        }
    }

    @Override
    public void updateHomePageInfo(HomePageInfo info) {
        super.updateHomePageInfo(info);
        // The base mapping from pageType to the offered actions runs first, so the header sees the
        // derived flags.
        headerView.onInfoChanged(info);
    }

    @Override
    public void setRoleModel(RoleModel roleModel) {
        super.setRoleModel(roleModel);
        // In list mode there is no header or bottom view; the host's setRoleModel makes the page
        // updates.
        if (hostFragment != null) {
            hostFragment.setRoleModel(roleModel);
            return;
        }
        // The chat target is rebuilt each time: null when no role is shown, otherwise a contact
        // with this page's user id and the role's id, name and icon.
        info.chatTarget = null;
        if (roleModel != null) {
            info.chatTarget = new Contact();
            info.chatTarget.f_roleId = roleModel.f_roleId;
            info.chatTarget.f_userId = info.userId;
            info.chatTarget.f_roleName = roleModel.f_roleName;
            info.chatTarget.f_roleIcon = roleModel.f_roleIcon;
        }
        headerView.onRoleUpdated(roleModel, false);
        bottomView.onInfoChanged(info);
    }

    @Override
    public int getTransparentHeight() {
        // 0 in list mode, and before the nickname view has been measured.
        return nickNameView != null ? nickNameView.getMeasuredHeight() : 0;
    }

    @Override
    public HomePageHeaderCallback getPanelStateListener() {
        return headerView;
    }

    @Override
    public void onPanelCollapsed() {
        headerView.onStateChanged(false);
    }

    @Override
    public void onPanelExpanded() {
        headerView.onStateChanged(true);
    }

    @Override
    public void setScrollEnabled(boolean enabled) {
        // Only list mode has the refresh layout; disabling it also turns off pull-to-refresh.
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setEnabled(enabled);
        }
    }

    @Override
    public void showLoading() {
        swipeRefreshLayout.setRefreshing(true);
    }

    @Override
    public void hideLoading() {
        swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void stopRefresh() {
        swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void notifyItemsChanged() {
        // Rows are redrawn from the presenter's current items, since the adapter reads them fresh
        // on each call.
        adapter.notifyDataSetChanged();
    }

    /** Without a role the page has no role to show or to chat with. */
    @Override
    public void setHasRole(boolean hasRole) {
        if (!hasRole) {
            setRoleModel(null);
        }
    }

    /** The page keeps nothing of the raw answer: the presenter hands the loaded role to setRoleModel. */
    @Override
    public void setRoleCardResult(JSONObject result) {
    }

    @Override
    public int getItemType(int position) {
        // The type of the presenter's item at this position; the position must lie within the
        // current items.
        return presenter.getItems().get(position).type;
    }

    @Override
    public Object getItem(int position) {
        return presenter.getItems().get(position);
    }

    @Override
    public int getRoleCardType() {
        // This page has no role card type, no @ role and no fixed card heights, so these hooks
        // answer 0 or an empty string.
        return 0;
    }

    @Override
    public String getAtRoleId() {
        return "";
    }

    @Override
    public int getTopOffset() {
        // getLocationInWindow fills x and then y, so index 1 is the list's top edge in window
        // coordinates.
        int[] location = new int[2];
        listView.getLocationInWindow(location);
        return location[1];
    }

    @Override
    public int getSelfCardHeight() {
        return 0;
    }

    @Override
    public int getGuestCardHeight() {
        return 0;
    }

    /** With several roles of the game, the user picks the one the card shows. */
    @Override
    public void onAreaNameClicked() {
        List<Role> roles = presenter.getRoles();
        // With fewer than two roles there is nothing to choose, so no dialog opens.
        if (roles.size() < 2) {
            return;
        }
        // Keys are list positions kept in insertion order, so the dialog lists roles in the
        // presenter's order and the chosen id is the role's index. For example, picking the second
        // row passes 1 to selectRole.
        LinkedHashMap<Integer, CharSequence> items = new LinkedHashMap<>();
        for (int i = 0; i < roles.size(); i++) {
            items.put(i, roles.get(i).f_roleName + " " + roles.get(i).f_areaName);
        }
        DialogUtil.showBottomDialog(getActivity(), items, new BottomDialog.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int id) {
                presenter.selectRole(id);
            }
        });
    }
}
