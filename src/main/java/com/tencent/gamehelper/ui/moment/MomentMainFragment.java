/*
 * Builds the moments screen as a pager of tabs whose list the server sends for the current game.
 * loadData first sets up the shared feed and friend settings, then enqueues a menu request. Its
 * callback parses each entry into a MomentTab and, on the UI thread, replaces the shared tabs
 * list, refreshes the adapter and indicator, marks tabs with newer content and restores the tab
 * index that onDestroyView saved. TabPagerAdapter turns each tab's type into a page fragment and
 * keeps weak references, so pages can be reused and the friend page can be reached on a tab touch.
 * The header row shows either a back button or the user's avatar, depending on the host activity.
 */
package com.tencent.gamehelper.ui.moment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import com.tencent.common.log.TLog;
import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.content.ContentFactory;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.event.EventDispatcher;
import com.tencent.gamehelper.event.EventListener;
import com.tencent.gamehelper.global.ConfigStore;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.AppContactManager;
import com.tencent.gamehelper.model.GameItem;
import com.tencent.gamehelper.netscene.GameMomentMenuRequest;
import com.tencent.gamehelper.netscene.NetSceneCallback;
import com.tencent.gamehelper.netscene.NetSceneQueue;
import com.tencent.gamehelper.statistics.StatReporter;
import com.tencent.gamehelper.ui.main.BaseContentFragment;
import com.tencent.gamehelper.ui.main.MainActivity;
import com.tencent.gamehelper.ui.moment.message.MessageMomentActivity;
import com.tencent.gamehelper.ui.role.RoleBindAlertActivity;
import com.tencent.gamehelper.view.CircleImageView;
import com.tencent.gamehelper.view.ParentViewPager;
import com.tencent.gamehelper.view.pagerindicator.MomentTabPageIndicator;
import com.tencent.gamehelper.xw.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MomentMainFragment extends BaseContentFragment implements View.OnClickListener {
    private ParentViewPager viewPager;
    private MomentTabPageIndicator tabIndicator;
    private FragmentStatePagerAdapter pagerAdapter;
    /**
     * This single list is read by TabPagerAdapter for counts, pages and titles, and it is replaced
     * only on the UI thread inside menuCallback.
     */
    private List<MomentTab> tabs = new ArrayList<>();

    private ViewStub suggestStub;
    private View newMsgPoint;
    /**
     * A local dispatcher is created in initViews for this view's listeners and emptied in
     * onDestroyView, so the listener that hides newMsgPoint does not outlive the view.
     */
    private EventDispatcher eventRegistry;

    //tab配置
    private ContextWrapper feedParams;
    private FriendMomentFragment.FriendConfig friendConfig;

    //动态tab数据
    private NetSceneCallback menuCallback = new NetSceneCallback() {
        @Override
        public void onNetEnd(int errType, int errCode, final String errMsg, JSONObject resp, Object extra) {
            if (errType == 0 && errCode == 0) {
                try {
                    JSONObject data = resp.getJSONObject("data");
                    TLog.d("sam", "moment／menus的数据：" + resp);
                    final List<MomentTab> items = new ArrayList<>();
                    JSONArray list = data.getJSONArray("list");
                    // optInt yields 0 when newMsgNum is absent, so the red dot on the more menu
                    // shows only for a positive count.
                    final boolean newMsg = data.optInt("newMsgNum") > 0;
                    for (int i = 0; i < list.length(); ++i) {
                        JSONObject jobj = list.getJSONObject(i);
                        items.add(new MomentTab(jobj));
                    }
                    // If the fragment is no longer attached, the parsed tabs are dropped and the
                    // pager keeps its old pages.
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The list is swapped before notifyDataSetChanged, so the
                                // adapter's getCount and getItem already see the new tabs; the
                                // indicator is refreshed only after the adapter has been told of
                                // the change.
                                tabs.clear();
                                tabs.addAll(items);
                                pagerAdapter.notifyDataSetChanged();
                                tabIndicator.refreshTabs();
                                newMsgPoint.setVisibility(newMsg ? View.VISIBLE : View.GONE);

                                //小红点处理
                                for (int i = 0; i < tabs.size(); ++i) {
                                    MomentTab tab = tabs.get(i);
                                    String lastOpenKey = "MOMENT_LAST_HOT_TIME_" + tab.tagType;
                                    long lastOpenTime = ConfigStore.getInstance().getLong(lastOpenKey);
                                    if (tab.lastUpdate > 0 && tab.lastUpdate > lastOpenTime) {
                                        //有新动态
                                        tabIndicator.setTabBadge(i, R.drawable.indicator_red_point);
                                        //更新消息缓存key
                                        ConfigStore.getInstance().putLong(lastOpenKey, tab.lastUpdate);
                                    }
                                }

                                //读取上次打开的tab
                                int lastOpenedTabIndex = ConfigStore.getInstance().getInt("MOMENT_OPENED_TAB");
                                if (lastOpenedTabIndex > 0 && lastOpenedTabIndex < tabs.size()) {
                                    tabIndicator.setCurrentTab(lastOpenedTabIndex);
                                }
                            }
                        });
                    }
                } catch (JSONException e) {
                    // A malformed response is only logged; the tabs, the badges and the red dot
                    // stay unchanged.
                    e.printStackTrace();
                }
            } else {
                // Any non-zero error type or code shows the server message and leaves the tabs
                // untouched.
                showToast(errMsg);
            }
        }
    };

    /**
     * Any touch on the tab strip refreshes the friend page through scrollFriendToTop.
     */
    private MomentTabPageIndicator.TabTouchListener tabTouchListener = new MomentTabPageIndicator.TabTouchListener() {

        @Override
        public void onTabTouch(MotionEvent event) {
            scrollFriendToTop();
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_moment_main, null);
        initViews(view);
        return view;
    }

    private void initViews(View view) {
        // The cast assumes the host is a BaseActivity; a missing action bar is simply skipped.
        ActionBar actionBar = ((BaseActivity) getActivity()).getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }

        suggestStub = (ViewStub) view.findViewById(R.id.moment_suggest_id);

        view.findViewById(R.id.more_menu).setOnClickListener(this);
        newMsgPoint = view.findViewById(R.id.more_menu_red_point);
        eventRegistry = new EventDispatcher();
        eventRegistry.register(EventId.ON_STG_MOMENT_NEW_MSG_READ, new EventListener() {
            @Override
            public void eventProc(EventId eventId, Object param) {
                newMsgPoint.setVisibility(View.GONE);
            }
        });
        ViewGroup tabItems = (ViewGroup) view.findViewById(R.id.tgt_information_tab_items_view);
        // Exactly one of the back button and the small avatar stays in the header. Outside
        // MainActivity the avatar is removed and the back button is routed to onClick; inside it
        // the back button is removed and the avatar forwards clicks to MainActivity.
        if (!isInMainActivity(getActivity())) {
            tabItems.removeView(view.findViewById(R.id.tgt_id_small_avatar));
            View backBtn = tabItems.findViewById(R.id.tgt_information_iv_back);
            backBtn.setVisibility(View.VISIBLE);
            backBtn.setOnClickListener(MomentMainFragment.this);
        } else {
            tabItems.removeView(view.findViewById(R.id.tgt_information_iv_back));
            View avatar = tabItems.findViewById(R.id.tgt_id_small_avatar);
            avatar.setVisibility(View.VISIBLE);
            avatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    getMainActivity().onSmallAvatarClicked();
                    StatReporter.reportMomentAvatarClick();
                }
            });
            BaseActivity.initUserIcon((CircleImageView) avatar.findViewById(R.id.tgt_id_small_avatar), AppContactManager.getInstance().getMySelfContact());
        }

        viewPager = (ParentViewPager) view.findViewById(R.id.tgt_information_viewpager);
        tabIndicator = (MomentTabPageIndicator) view.findViewById(R.id.tgt_information_indicator);
        tabIndicator.setTabTouchListener(tabTouchListener);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                //切换tab时，先停止所有视频播放
                EventDispatcher.getInstance().dispatch(EventId.ON_MOMENT_VIDEO_PAUSE, Long.valueOf(0));
            }
        });

        int lowerTextSize = (int) getResources().getDimension(R.dimen.n_textsize_32px);
        int higherTextSize = (int) getResources().getDimension(R.dimen.n_textsize_36px);
        tabIndicator.setTextSizes(lowerTextSize, higherTextSize);

        // Pages are children of this fragment, so the child fragment manager is used. The adapter
        // starts on the empty tabs list, and the pager shows no pages until menuCallback fills it.
        pagerAdapter = new TabPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        tabIndicator.setViewPager(viewPager);
    }

    @Override
    public void loadData() {
        // This must run before the request, so that feedParams and friendConfig are set by the
        // time the callback adds tabs and createFragment hands them to a friend page.
        initMomentConfig();

        GameItem item = AccountMgr.getInstance().getCurrentGameInfo();
        // Without a current game no request is made and the pager keeps its current tabs.
        if (item != null) {
            GameMomentMenuRequest request = new GameMomentMenuRequest(item.f_gameId);
            request.setCallback(menuCallback);
            NetSceneQueue.getInstance().enqueue(request);
        }
    }

    /**
     * Each call creates fresh feed settings and a friend config with enabled set; createFragment
     * passes both objects to every friend page it builds afterwards.
     */
    private void initMomentConfig() {
        //feed流参数
        feedParams = new ContextWrapper();
        feedParams.init(0L, 0, 5);
        //好友Tab配置
        friendConfig = new FriendMomentFragment.FriendConfig();
        friendConfig.enabled = true;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistering here pairs with the registration in initViews, which registers again on
        // the next onCreateView.
        eventRegistry.unregisterAll();

        //保留当前选中的tab到缓存
        int currentTabIndex = viewPager.getCurrentItem();
        ConfigStore.getInstance().setInt("MOMENT_OPENED_TAB", currentTabIndex);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // The check is repeated so that finish() is called only when the host is not
            // MainActivity.
            case R.id.tgt_information_iv_back: {
                Activity activity = getActivity();
                if (activity != null && !isInMainActivity(activity)) {
                    activity.finish();
                }
            }
            break;
            case R.id.more_menu: {
                GameItem item = AccountMgr.getInstance().getCurrentGameInfo();
                // Opening the message screen requires a current game and a passing role-bind check
                // for that game; the read event then goes out through the global dispatcher with
                // true as its parameter.
                if (item != null && RoleBindAlertActivity.checkRoleBind(item.f_gameId, getActivity())) {
                    Activity activity = getActivity();
                    if (activity != null) {
                        Intent intent = new Intent(activity, MessageMomentActivity.class);
                        activity.startActivity(intent);
                        //通知新消息已读
                        EventDispatcher.getInstance().dispatch(EventId.ON_STG_MOMENT_NEW_MSG_READ, true);
                    }
                }
            }
            break;
        }
    }

    /**
     * Calls refresh() on the friend page that createFragment built last; nothing happens if no
     * friend tab has been built or that page has been collected.
     */
    private void scrollFriendToTop() {
        if (friendFragmentRef != null) {
            FriendMomentFragment friendFragment = friendFragmentRef.get();
            if (friendFragment != null) {
                friendFragment.refresh();
            }
        }
    }

    /**
     * Used only by the avatar listener, which initViews installs only inside MainActivity, so the
     * cast holds there.
     */
    private MainActivity getMainActivity() {
        return (MainActivity) getActivity();
    }

    /**
     * Pages are taken from tabs by position. As a FragmentStatePagerAdapter it may destroy pages
     * that leave the pager's range, so getItem can be asked again for the same tab.
     */
    class TabPagerAdapter extends FragmentStatePagerAdapter {

        /**
         * Weak references keyed by tagId let a page object be reused without this map keeping it
         * alive; tabs that share a tagId share one entry.
         */
        private Map<Integer, WeakReference<BaseContentFragment>> fragmentCache = new HashMap<>();

        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            MomentTab tab = tabs.get(position);
            BaseContentFragment fragment = null;
            // 取缓存中的Fragment对象
            if (fragmentCache.containsKey(tab.tagId)) {
                WeakReference<BaseContentFragment> weakReference = fragmentCache.get(tab.tagId);
                if (weakReference != null) fragment = weakReference.get();
            }
            // 判断是否已被add添加过了
            if (fragment == null || fragment.isAdded()) fragment = createFragment(tab);

            // A tab with no page of its type shows an empty page.
            return fragment != null ? fragment : new Fragment();
        }

        private BaseContentFragment createFragment(MomentTab tab) {
            BaseContentFragment fragment = null;
            ContentFactory.ContentFactoryParams params = new ContentFactory.ContentFactoryParams();

            // Tab types 1001 to 1007 choose the page; types 1004 to 1007 go through ContentFactory
            // with types 1000 to 1003, and only 1007 passes the tab's url. Any other type returns
            // null, which getItem turns into an empty Fragment.
            switch (tab.tagType) {
                case 1001:
                    fragment = new FriendMomentFragment();
                    //带参数
                    Bundle bundle = new Bundle();
                    bundle.putLong("tagId", tab.tagId);
                    bundle.putInt("tagType", tab.tagType);
                    // The recommend object is passed as a string argument, and only when the tab
                    // has one.
                    if (tab.suggestJson != null) {
                        bundle.putString("suggest", tab.suggestJson.toString());
                    }
                    // Only the friend page receives headType, and it is also remembered in
                    // friendFragmentRef for scrollFriendToTop.
                    bundle.putInt("headType", tab.headType);
                    fragment.setArguments(bundle);
                    //传递feed参数
                    friendFragmentRef = new WeakReference<FriendMomentFragment>((FriendMomentFragment) fragment);
                    ((FriendMomentFragment) fragment).setFeedParams(feedParams);
                    ((FriendMomentFragment) fragment).setFriendConfig(friendConfig);
                    break;
                case 1002:
                    fragment = new NearMomentFragment();
                    //带参数
                    Bundle bundleNearby = new Bundle();
                    bundleNearby.putLong("tagId", tab.tagId);
                    bundleNearby.putInt("tagType", tab.tagType);
                    if (tab.suggestJson != null) {
                        bundleNearby.putString("suggest", tab.suggestJson.toString());
                    }
                    fragment.setArguments(bundleNearby);
                    break;
                case 1003:
                    fragment = new LobbyFragment();
                    break;
                case 1004:
                    params.type = 1000;
                    fragment = ContentFactory.create(params);
                    break;
                case 1005:
                    params.type = 1001;
                    fragment = ContentFactory.create(params);
                    break;
                case 1006:
                    params.type = 1002;
                    fragment = ContentFactory.create(params);
                    break;
                case 1007:
                    params.url = tab.url;
                    params.type = 1003;
                    fragment = ContentFactory.create(params);
                    break;
                default:
                    break;
            }

            // Only pages that were built are cached, so an unknown type yields a new empty
            // Fragment on every getItem call.
            if (fragment != null) {
                fragmentCache.put(tab.tagId, new WeakReference<BaseContentFragment>(fragment));
            }
            return fragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabs.get(position).tagName;
        }

        @Override
        public int getCount() {
            return tabs.size();
        }
    }

    /**
     * Holds one menu entry; its fields are filled once from JSON and read by the adapter and by
     * the badge loop.
     */
    public class MomentTab {
        public int tagId;
        public int tagType;
        public String tagName;
        public long lastUpdate;
        public JSONObject suggestJson;
        public String url;
        public int headType;

        /**
         * The opt getters are used, so missing keys give 0 for numbers, an empty string for name
         * and url, and null for recommend, and never throw.
         */
        public MomentTab(JSONObject jobj) {
            this.tagId = jobj.optInt("id");
            this.tagType = jobj.optInt("type");
            this.tagName = jobj.optString("name");
            this.lastUpdate = jobj.optLong("lastUpdate");
            this.suggestJson = jobj.optJSONObject("recommend");
            this.url = jobj.optString("url");

            this.headType = jobj.optInt("headType");
        }
    }

    //好友
    private WeakReference<FriendMomentFragment> friendFragmentRef;
}
