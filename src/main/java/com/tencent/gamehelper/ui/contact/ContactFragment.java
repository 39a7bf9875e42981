/*
 * Shows a two-pane contact screen: a list of contact categories, the contacts of the selected
 * category, a search box, pull-to-refresh and page-by-page loading. reloadForRole reads the
 * current role and user, loadCategoriesAndContacts fetches categories from the ContactDataManager
 * singleton and clamps selectedIndex, and refreshContacts fills contacts for that category. The
 * fields categories, contacts, selectedIndex and pageIndex are shared with the adapters, listeners
 * and tasks, which are all built with a reference to this fragment. Events received in eventProc
 * are moved onto the main thread. Row and button clicks open chat, role attribute, personal
 * homepage, search or role-management screens, chosen by the category's type.
 */
package com.tencent.gamehelper.ui.contact;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.tencent.gamehelper.config.ConfigManager;
import com.tencent.gamehelper.event.EventCenter;
import com.tencent.gamehelper.event.EventDispatcher;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.event.EventListener;
import com.tencent.gamehelper.stats.HomepageStats;
import com.tencent.gamehelper.util.ContactDetailLauncher;
import com.tencent.gamehelper.util.ImageSelectUtil;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.AppContactManager;
import com.tencent.gamehelper.manager.ContactManager;
import com.tencent.gamehelper.model.AppContact;
import com.tencent.gamehelper.model.Contact;
import com.tencent.gamehelper.model.ContactCategory;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.netscene.NetSceneCallback;
import com.tencent.gamehelper.storage.ContactStorage;
import com.tencent.gamehelper.ui.account.RoleManageActivity;
import com.tencent.gamehelper.ui.chat.ChatActivity;
import com.tencent.gamehelper.ui.chat.RoleAttributeActivity;
import com.tencent.gamehelper.ui.personhomepage.PersonalHomePageActivity;
import com.tencent.skin.SkinManager;
import com.tencent.gamehelper.view.ContactSwipeRefreshLayout;
import com.tencent.gamehelper.xw.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the click listener for the add-friend, group-join and account-management buttons, and as
 * the EventListener that eventProc serves for the ids registered in onViewCreated.
 */
public class ContactFragment extends Fragment implements android.view.View.OnClickListener, EventListener {
    /**
     * Bound to the main looper, so tasks posted from eventProc and the delayed refreshTask run on
     * the UI thread.
     */
    Handler handler;
    /**
     * Index into categories. refreshContacts, loadNetPage, onClick and handleItemClick all read
     * categories.get(selectedIndex), so it must be in range whenever categories is non-empty.
     */
    int selectedIndex;
    /**
     * Null until reloadForRole runs. refreshContacts and loadCategoriesAndContacts unbox it, so
     * calling them earlier throws NullPointerException.
     */
    private Long userId;
    private TextView addFriendButton;
    ListView categoryList;
    ListView contactList;
    private View contentView;
    private View emptyLayout;
    private TextView emptyTextView;
    private View groupHeader;
    private EditText searchInput;
    private View searchLayout;
    private EventCenter eventRegistry;
    List categories;
    /**
     * Holds Contact and AppContact rows, plus at most one trailing LoadingItem placeholder. In
     * paged mode pages are appended to it; in unpaged mode it is replaced as a whole.
     */
    List contacts;
    /**
     * When false, eventProc ignores ON_ACCOUNT_SWITCH.
     */
    private boolean allowNavigation;
    private NetSceneCallback netSceneCallback;
    PopupWindow popupWindow;
    /**
     * Posted with a delay while the fragment is visible and resumed, and removed on pause or when
     * hidden.
     */
    Runnable refreshTask;
    Object longPressedContact;
    private AdapterView.OnItemLongClickListener itemLongClickListener;
    private BroadcastReceiver broadcastReceiver;
    /**
     * Zero means no page has been requested yet for the current selection. refreshContacts moves
     * it to 1 and requests that page.
     */
    int pageIndex;
    ContactDataSource contactSource;
    BaseAdapter categoryAdapter;
    BaseAdapter contactAdapter;
    private long configuredIntervalMs;
    long refreshIntervalMs;
    long refreshDelayMs;
    ContactSwipeRefreshLayout refreshLayout;
    private OnRefreshListener refreshListener;
    private AbsListView.OnScrollListener scrollListener;
    boolean loading;
    boolean needsRefresh;

    /**
     * Builds every listener, adapter and task up front with a back-reference to this fragment. The
     * view fields stay null until onCreateView assigns them.
     */
    public ContactFragment() {
        handler = new Handler(Looper.getMainLooper());
        selectedIndex = 0;
        categories = new ArrayList();
        contacts = new ArrayList();
        allowNavigation = true;
        loading = false;
        needsRefresh = false;
        contactSource = ContactDataManager.getInstance().getDataSource();
        configuredIntervalMs = ConfigManager.getInstance().getLong("FRIENDINTERVAL");
        // fall back to one minute when no interval is configured
        refreshIntervalMs = configuredIntervalMs <= 0L ? 60000L : configuredIntervalMs;
        // Delay of 30000 ms, which is 30 seconds, before refreshTask runs after the fragment
        // becomes visible or resumes.
        refreshDelayMs = 30000L;
        netSceneCallback = new ContactNetSceneCallback(this);
        refreshTask = new RefreshTask(this);
        itemLongClickListener = new ItemLongClickHandler(this);
        broadcastReceiver = new ContactBroadcastReceiver(this);
        categoryAdapter = new CategoryAdapter(this);
        contactAdapter = new ContactListAdapter(this);
        refreshListener = new RefreshListener(this);
        scrollListener = new ScrollListener(this);
    }

    /**
     * Controls only whether account-switch events are acted on; see eventProc.
     */
    public void setAllowNavigation(boolean flag) {
        allowNavigation = flag;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching to the container, as onCreateView must return the root view
        // for the fragment manager to add.
        View view = inflater.inflate(R.layout.contact_layout, container, false);
        searchLayout = view.findViewById(R.id.contact_search_layout);
        searchInput = (EditText) view.findViewById(R.id.contact_search_input);
        addFriendButton = (TextView) view.findViewById(R.id.add_friend_btn);
        addFriendButton.setOnClickListener(this);
        categoryList = (ListView) view.findViewById(R.id.contact_category_list);
        categoryList.setAdapter(categoryAdapter);
        contactList = (ListView) view.findViewById(R.id.contact_target_single_list);
        groupHeader = view.findViewById(R.id.contact_group_header);
        groupHeader.findViewById(R.id.contact_target_item_set_join).setOnClickListener(this);
        contactList.setAdapter(contactAdapter);
        emptyTextView = (TextView) view.findViewById(R.id.contact_empty_view);
        // The ListView shows this text whenever contactAdapter reports no items. refreshContacts
        // sets its text for each category.
        contactList.setEmptyView(emptyTextView);
        contentView = view.findViewById(R.id.content);
        emptyLayout = view.findViewById(R.id.empty);
        emptyLayout.findViewById(R.id.tgt_contact_btn_accnount_managment).setOnClickListener(this);
        categoryList.setOnItemClickListener(new ItemClickListener(this));
        contactList.setOnItemLongClickListener(itemLongClickListener);
        // Row clicks pass the adapter's item, which can be a LoadingItem, to handleItemClick,
        // where only Contact and AppContact rows act.
        contactList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                handleItemClick(parent.getItemAtPosition(position));
            }
        });
        contactList.setOnScrollListener(scrollListener);
        refreshLayout = (ContactSwipeRefreshLayout) view.findViewById(R.id.tgt_contact_refresh_layout);
        // The refresh layout is given both lists as targets.
        refreshLayout.setTargetViews(categoryList, contactList);
        refreshLayout.setOnRefreshListener(refreshListener);
        IntentFilter filter = new IntentFilter("set_to_blacklist_selection");
        // Registered on the activity's LocalBroadcastManager and unregistered in onDestroy with
        // the same receiver instance.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(broadcastReceiver, filter);
        return view;
    }

    /**
     * Callers pass -1 as rolePrimaryKey when no current role exists, as in handleItemClick for
     * type 0.
     */
    private void openRoleAttribute(boolean canSendMessage, int chatType, long contactPrimaryKey, long rolePrimaryKey) {
        Intent intent = new Intent(getActivity(), RoleAttributeActivity.class);
        intent.putExtra("KEY_CAN_SEND_MESSAGE", canSendMessage);
        intent.putExtra("key_chat_type", chatType);
        intent.putExtra("KEY_CHAT_CONTACT_PRIMARY_KEY", contactPrimaryKey);
        intent.putExtra("KEY_CHAT_ROLE_PRIMARY_KEY", rolePrimaryKey);
        startActivity(intent);
    }

    private void openPersonalHomePage(long userId) {
        Intent i = new Intent(getActivity(), PersonalHomePageActivity.class);
        i.putExtra("personal_homepage_user_id", userId);
        startActivity(i);
    }

    /**
     * Expects categories to be non-empty with selectedIndex in range, and userId to be set. The
     * three setters run first, so the later queries on the same singleton are made after category,
     * role and user are set.
     */
    final void refreshContacts() {
        ContactCategory category = (ContactCategory) categories.get(selectedIndex);
        Role currentRole = AccountMgr.getInstance().getCurrentRole();
        ContactDataManager.getInstance().setCategory(category);
        ContactDataManager.getInstance().setRole(currentRole);
        ContactDataManager.getInstance().setUserId(userId.longValue());
        emptyTextView.setText(ContactDataManager.getInstance().getEmptyText());
        // Already trimmed and lowercased, so "  Ab " filters as "ab".
        String keyword = getSearchKeyword();
        if (ContactDataManager.getInstance().hasGroupHeader()) {
            groupHeader.setVisibility(View.VISIBLE);
            groupHeader.findViewById(R.id.contact_target_item_set_join).setVisibility(View.VISIBLE);
        } else {
            groupHeader.setVisibility(View.GONE);
        }
        // In paged mode the first call, with pageIndex 0, sets pageIndex to 1, clears
        // needsRefresh, appends the loading row and requests page 1 through loadNetPage. Each
        // later call appends the keyword result to the existing list instead of replacing it.
        if (ContactDataManager.getInstance().isPaged()) {
            if (pageIndex == 0) {
                pageIndex++;
                needsRefresh = false;
                addLoadingItem();
                loadNetPage(pageIndex);
            } else {
                contacts.addAll(ContactDataManager.getInstance().getContactsByKeyword(keyword));
            }
        } else {
            // Unpaged mode replaces the list reference. The adapter was built with this fragment,
            // not with the old list.
            contacts = ContactDataManager.getInstance().getContactsByKeyword(keyword);
        }
        contactAdapter.notifyDataSetChanged();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        SkinManager.getInstance().applySkin(R.layout.contact_layout, getView());
        reloadForRole(true);
        searchInput.addTextChangedListener(new SearchTextWatcher(this));
        // A new EventCenter is used for each created view. onDestroy releases all of its
        // registrations with unregisterAll.
        eventRegistry = new EventCenter();
        eventRegistry.register(EventId.ON_ACCOUNT_SWITCH, this);
        eventRegistry.register(EventId.ON_STG_ROLEFRIENDSHIP_ADD, this);
        eventRegistry.register(EventId.ON_STG_ROLEFRIENDSHIP_MOD, this);
        eventRegistry.register(EventId.ON_STG_ROLEFRIENDSHIP_DEL, this);
        eventRegistry.register(EventId.ON_STG_GROUPMEMBERSHIP_ADD, this);
        eventRegistry.register(EventId.ON_STG_GROUPMEMBERSHIP_MOD, this);
        eventRegistry.register(EventId.ON_STG_GROUPMEMBERSHIP_DEL, this);
        eventRegistry.register(EventId.ON_GAME_SELECT_CHANGED, this);
        eventRegistry.register(EventId.ON_STG_CONTACT_MOD, this);
        eventRegistry.register(EventId.ON_STG_APPFRIENDSHIP_ADD, this);
        eventRegistry.register(EventId.ON_STG_APPFRIENDSHIP_DEL, this);
        eventRegistry.register(EventId.ON_STG_APPFRIENDSHIP_MOD, this);
    }

    /**
     * Has four outcomes. With no role, both lists are emptied and the no-role bar event is
     * dispatched. While searching, nothing changes, so the filtered view stays. If role or app
     * contacts exist, the data is reloaded. Otherwise the categories are shown with an empty
     * contact list.
     */
    public void reloadForRole(boolean resetSelection) {
        // Refreshed on every call, so an account switch is picked up before the manager is given
        // the user id.
        userId = Long.valueOf(AccountMgr.getInstance().getPlatformAccountInfo().userId);
        Role currentRole = AccountMgr.getInstance().getCurrentRole();
        if (currentRole == null) {
            categories.clear();
            contacts.clear();
            categoryAdapter.notifyDataSetChanged();
            contactAdapter.notifyDataSetChanged();
            EventDispatcher.getInstance().dispatch(EventId.ON_MAINACTIVITY_CHANGE_NOROLEBAR, null);
        } else if (!isSearching()) {
            emptyLayout.setVisibility(View.GONE);                           //空视图设置为不可见
            contentView.setVisibility(View.VISIBLE);                        //联系人布局设置可见
            List accountContacts = null;
            if (currentRole != null) {  // currentRole不为空
                accountContacts = ContactManager.getInstance().getContactByRole(currentRole);
            }
            List appContacts = AppContactManager.getInstance().getAppContactByUserId(userId);
            if ((accountContacts != null && accountContacts.size() > 0) || (appContacts != null && appContacts.size() > 0)) {   //联系人不为空、App联系人不为空
                // Without a reset, pageIndex keeps its value. A nonzero value makes
                // refreshContacts append the cached result to the list just cleared at this step,
                // instead of requesting page 1.
                if (resetSelection) {
                    selectedIndex = 0;
                    pageIndex = 0;
                    if (searchInput != null) {
                        searchInput.setText("");
                    }
                }
                categories.clear();
                contacts.clear();
                loadCategoriesAndContacts();
            } else {
                // The manager still needs role and user here, so getCategories can return
                // categories even though no contacts exist.
                ContactDataManager.getInstance().setRole(currentRole);
                ContactDataManager.getInstance().setUserId(userId.longValue());
                categories = ContactDataManager.getInstance().getCategories();
                selectedIndex = 0;
                contacts.clear();
                categoryAdapter.notifyDataSetChanged();
                contactAdapter.notifyDataSetChanged();
                // No category is loaded on this path, so the group-join header is hidden.
                groupHeader.setVisibility(View.GONE);
                searchLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Re-reads the current role rather than taking it from reloadForRole, then fetches categories
     * and clamps the selection before filling contacts.
     */
    private void loadCategoriesAndContacts() {
        Role currentRole = AccountMgr.getInstance().getCurrentRole();
        ContactDataManager.getInstance().setRole(currentRole);
        ContactDataManager.getInstance().setUserId(userId.longValue());
        categories = ContactDataManager.getInstance().getCategories();
        // The filtered result decides whether the search bar is shown. While a search is active,
        // it also replaces the category list.
        List filteredCategories = ContactDataManager.getInstance().filterCategories(categories);
        if (filteredCategories.size() > 0) {
            searchLayout.setVisibility(View.VISIBLE);
        } else {
            searchLayout.setVisibility(View.GONE);
        }
        if (isSearching()) {
            categories = filteredCategories;
        }
        categoryAdapter.notifyDataSetChanged();
        // For example, a selectedIndex of 4 with 3 categories falls back to 0. An index that is
        // still valid keeps the user's selection across reloads.
        if (selectedIndex < 0 || selectedIndex >= categories.size()) {
            selectedIndex = 0;
        }
        refreshContacts();
        // Redraws the header after refreshContacts may have changed its visibility.
        groupHeader.invalidate();
    }

    /**
     * Sets the category again before the request. The page result arrives through
     * netSceneCallback, which holds this fragment.
     */
    private void loadNetPage(int page) {
        ContactCategory category = (ContactCategory) categories.get(selectedIndex);
        ContactDataManager.getInstance().setCategory(category);
        ContactDataManager.getInstance().loadPage(page, netSceneCallback);
    }

    @Override
    public void onDestroy() {
        // Releases the event registrations, the manager state and the receiver. The stats exit
        // call uses the same page id as onPageEnter in setUserVisibleHint.
        eventRegistry.unregisterAll();
        ContactDataManager.getInstance().release();
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(broadcastReceiver);
        HomepageStats.onPageExit(21401);
        super.onDestroy();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (getUserVisibleHint()) {
            HomepageStats.onPageEnter(21401, 501);
            if (refreshTask != null) {
                // Removing before posting leaves exactly one pending refreshTask, even after
                // repeated visibility changes.
                handler.removeCallbacks(refreshTask);
                handler.postDelayed(refreshTask, refreshDelayMs);
            }
        } else {
            if (refreshTask != null) {
                handler.removeCallbacks(refreshTask);
            }
            if (getActivity() != null) {
                ImageSelectUtil.setKeyboardVisible(getActivity(), false);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only a fragment visible to the user reschedules refreshTask, so a page resumed
        // off-screen does not refresh.
        if (refreshTask != null && getUserVisibleHint()) {
            handler.removeCallbacks(refreshTask);
            handler.postDelayed(refreshTask, refreshDelayMs);
        }
    }

    @Override
    public void onPause() {
        // Cancels unconditionally, so no refresh runs while paused, whatever the visibility hint.
        handler.removeCallbacks(refreshTask);
        super.onPause();
    }

    @Override
    public void eventProc(EventId id, Object eventObject) {
        switch (id) {
            case ON_STG_CONTACT_MOD:
                handler.post(new ReloadContactsTask(this));
                break;

            case ON_ACCOUNT_SWITCH:
                // Account switches are skipped while the fragment is detached or when
                // setAllowNavigation(false) was called.
                if (getActivity() != null && allowNavigation) {
                    getActivity().runOnUiThread(new AccountSwitchTask(this));
                }
                break;

            case ON_GAME_SELECT_CHANGED:
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new GameSelectTask(this));
                }
                break;

            case ON_STG_GROUPMEMBERSHIP_ADD:
            case ON_STG_GROUPMEMBERSHIP_MOD:
            case ON_STG_GROUPMEMBERSHIP_DEL:
                handler.post(new GroupMembershipRefreshTask(this));
                break;

            case ON_STG_ROLEFRIENDSHIP_ADD:
            case ON_STG_ROLEFRIENDSHIP_MOD:
            case ON_STG_ROLEFRIENDSHIP_DEL:
                handler.post(new RoleFriendshipRefreshTask(this));
                break;

            case ON_STG_APPFRIENDSHIP_ADD:
            case ON_STG_APPFRIENDSHIP_MOD:
            case ON_STG_APPFRIENDSHIP_DEL:
                handler.post(new FriendshipRefreshTask(this));
                break;

            default:
                break;
        }

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.add_friend_btn:
                Intent intent = new Intent(getActivity(), SearchFriendActivity.class);
                getActivity().startActivity(intent);
                break;

            // Acts only when categories exist, because it reads categories.get(selectedIndex). The
            // keyboard is hidden before leaving the screen.
            case R.id.contact_target_item_set_join:
                if (categories.size() != 0) {
                    ImageSelectUtil.setKeyboardVisible(searchInput, false);
                    ContactCategory category = (ContactCategory) categories.get(selectedIndex);
                    Contact contact = category.con;
                    // Category types 2 and 3 open the detail view for category.con. Every other
                    // type opens ChatActivity with chat type 1, using con.f_roleId as the contact
                    // key.
                    if (category.type == 2 || category.type == 3) {
                        ContactDetailLauncher.openDetail(getActivity(), AccountMgr.getInstance().getCurrentRole(), contact);
                    } else {
                        Intent i = new Intent(getActivity(), ChatActivity.class);
                        i.putExtra("key_chat_type", 1);
                        i.putExtra("KEY_CHAT_CONTACT_PRIMARY_KEY", contact.f_roleId);
                        Role currentRole = AccountMgr.getInstance().getCurrentRole();
                        // Uses -1 as the role key when no role is selected.
                        long rolePrimaryKey = currentRole == null ? -1L : currentRole.f_roleId;
                        i.putExtra("KEY_CHAT_ROLE_PRIMARY_KEY", rolePrimaryKey);
                        startActivity(i);
                    }
                }
                break;

            case R.id.tgt_contact_btn_accnount_managment:
                Intent roleIntent = new Intent(getActivity(), RoleManageActivity.class);
                getActivity().startActivity(roleIntent);
                break;
        }

    }

    /**
     * Ignored while a pull-to-refresh is in progress. Otherwise the selected category's type picks
     * the target. Type 0 opens the role attribute screen for a Contact. Types 1 to 3 open it for a
     * member of category.con. Type 5 opens an AppContact's homepage or a Contact's role attribute
     * screen. Types 4 and 6 open AppContact homepages. Rows of any other class do nothing.
     */
    private void handleItemClick(Object item) {
        if (refreshLayout.isRefreshing()) {
            return;
        } else {
            ContactCategory category = (ContactCategory) categories.get(selectedIndex);
            if (category.type == 0) {
                if (item != null && (item instanceof Contact)) {
                    Contact contact = (Contact) item;
                    Role currentRole = AccountMgr.getInstance().getCurrentRole();
                    openRoleAttribute(true, 0, contact.f_roleId, currentRole == null ? -1L : currentRole.f_roleId);
                }
            } else if (category.type == 1 || category.type == 2 || category.type == 3) {
                Contact contact = category.con;
                if (contact != null && item != null && item instanceof Contact) {
                    Contact member = (Contact) item;
                    // When f_roleChat is 1 and a role is selected, the member is saved through
                    // ContactStorage before the screen opens.
                    if (contact.f_roleChat == 1) {
                        Role currentRole = AccountMgr.getInstance().getCurrentRole();
                        if (currentRole != null) {
                            ContactStorage.getInstance().addOrUpdate(member);
                            // For example, a member whose f_roleId equals the current role's opens
                            // with sending disabled, so the user cannot message their own role.
                            boolean canSendMessage = member.f_roleId != currentRole.f_roleId;
                            openRoleAttribute(canSendMessage, 0, member.f_roleId, currentRole.f_roleId);
                        }
                    } else {
                        // Built directly rather than through openRoleAttribute, so no chat type or
                        // role key is added and sending is off.
                        Intent intent = new Intent(getActivity(), RoleAttributeActivity.class);
                        intent.putExtra("KEY_CAN_SEND_MESSAGE", false);
                        intent.putExtra("KEY_CHAT_CONTACT_PRIMARY_KEY", member.f_roleId);
                        startActivity(intent);
                    }
                }
            } else if (category.type == 5) {
                if (item != null) {
                    if (item instanceof AppContact) {
                        AppContact appContact = (AppContact) item;
                        openPersonalHomePage(appContact.f_userId);
                    } else if (item instanceof Contact) {
                        Contact contact = (Contact) item;
                        Role currentRole = AccountMgr.getInstance().getCurrentRole();
                        if (currentRole != null) {
                            openRoleAttribute(true, 0, contact.f_roleId, currentRole.f_roleId);
                        }
                    }
                }
            } else if (category.type == 4) {
                if (item != null && item instanceof AppContact) {
                    AppContact appContact = (AppContact) item;
                    openPersonalHomePage(appContact.f_userId);
                }
            } else if (category.type == 6) {
                if (item != null && item instanceof AppContact) {
                    AppContact appContact = (AppContact) item;
                    openPersonalHomePage(appContact.f_userId);
                }
            }
        }
    }

    /**
     * Whitespace-only input such as "   " trims to empty and does not count as a search.
     */
    final boolean isSearching() {
        return (!TextUtils.isEmpty(getSearchText()));
    }

    private String getSearchText() {
        // Returns "" before onCreateView has set searchInput.
        return searchInput != null ? searchInput.getText().toString().trim() : "";
    }

    final String getSearchKeyword() {
        return getSearchText().toLowerCase();
    }

    /**
     * The labelled block takes the first category whose type is not 0, whose con is non-null and
     * whose con.f_roleId equals roleId. If none matches, index 0 is used.
     */
    public void selectCategoryByRole(long roleId) {
        int categoryIndex;
        search:
        {
            for (int i = 0; i < categories.size(); i++) {
                ContactCategory category = (ContactCategory) categories.get(i);
                if (category.type == 0 || category.con == null || roleId != category.con.f_roleId) {
                    continue;
                }
                categoryIndex = i;
                break search;
            }
            categoryIndex = 0;
        }
        // Selects by simulating a click, so the category list's ItemClickListener runs just as it
        // does for a tap. A fresh row view is built from the adapter for the call.
        categoryList.performItemClick(categoryList.getAdapter().getView(categoryIndex, null, null), categoryIndex, categoryList.getAdapter().getItemId(categoryIndex));
    }

    /**
     * Appends a loading row with flag -1 unless the last item already is one, so repeated calls
     * still leave a single spinner. A null list is replaced with a new one first.
     */
    public void addLoadingItem() {
        if (contacts == null) {
            contacts = new ArrayList();
        }
        if (contacts.size() > 0) {
            Object obj = contacts.get(contacts.size() - 1);
            if (obj instanceof LoadingItem) {
                LoadingItem item = (LoadingItem) obj;
                if (item.loadingFlag == -1) {
                    return;
                }
            }
        }
        LoadingItem item = new LoadingItem(this);
        item.loadingFlag = -1;
        contacts.add(item);
        contactAdapter.notifyDataSetChanged();
    }

    /**
     * Removes only a LoadingItem with flag -1 that is the last item. A loading row anywhere else,
     * or with another flag, stays.
     */
    public void removeLoadingItem() {
        if (contacts != null && contacts.size() != 0) {
            Object obj = contacts.get(contacts.size() - 1);
            if (obj instanceof LoadingItem) {
                LoadingItem item = (LoadingItem) obj;
                if (item.loadingFlag == -1) {
                    contacts.remove(item);
                    contactAdapter.notifyDataSetChanged();
                }
            }
        }
    }

}
