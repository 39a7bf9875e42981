/*
 * Hosts a person home page as a sliding-up panel over a transparent layer, with a tab strip and a
 * ViewPager of per-tab fragments. The pager adapter and this view share one tabs list, so changing
 * that list and then notifying the adapter is how the pages change. Tabs come first from the
 * viewed user's stored JSON, which loadTabs parses on a worker thread and applies on the UI thread
 * only if the list is still empty. Later they come from ON_HOMEPAGE_TAB_DATA_CHANGE events for the
 * same user id. After each page selection or data change, the current page's scrollable view is
 * handed to the panel. The event registration is dropped when the view detaches from its window.
 */
package com.tencent.gamehelper.ui.personhomepage.view;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.tencent.base.ui.FragmentStatePagerAdapterEx;
import com.tencent.common.util.TaskExecutor;
import com.tencent.gamehelper.event.EventDispatcher;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.event.EventListener;
import com.tencent.gamehelper.global.AppContext;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.AppContactManager;
import com.tencent.gamehelper.model.AppContact;
import com.tencent.gamehelper.ui.information.ColumnInfoFragment;
import com.tencent.gamehelper.ui.main.EmptyFragment;
import com.tencent.gamehelper.ui.moment.ContactMomentFragment;
import com.tencent.gamehelper.ui.moment.ContextWrapper;
import com.tencent.gamehelper.ui.moment.FriendMomentFragment;
import com.tencent.gamehelper.ui.moment.GalleryFragment;
import com.tencent.gamehelper.ui.moment.MineMomentFragment;
import com.tencent.gamehelper.ui.moment.MomentBaseFragment;
import com.tencent.gamehelper.ui.personhomepage.HomePageBaseFragment;
import com.tencent.gamehelper.ui.personhomepage.HomePageFragmentV2;
import com.tencent.gamehelper.ui.personhomepage.entity.PageTab;
import com.tencent.gamehelper.ui.personhomepage.entity.HomePageInfo;
import com.tencent.gamehelper.utils.AccountUtil;
import com.tencent.gamehelper.view.pagerindicator.CenterTabPageIndicator;
import com.tencent.gamehelper.view.slidinguppanel.SlidingUpPanelLayout;
import com.tencent.gamehelper.xw.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class SmobaTabHomeView extends FrameLayout implements EventListener {

    private ViewPager viewPager;
    private CenterTabPageIndicator tabIndicator;
    private HomePageBaseFragment fragment;

    private TabPagerAdapter adapter;
    private List<PageTab> tabs = new ArrayList<>();
    private HomePageInfo homePageInfo;

    private View rootView;
    private SlidingUpPanelLayout slidingPanel;
    private View transparentLayer;
    private View slidingLayout;
    private EventDispatcher eventRegistry;

    /**
     * The fragment's home page info is kept by reference, so later edits to its tabs are what
     * eventProc compares against. initViews must run before loadTabs, because the UI-thread part
     * of loadTabs uses the adapter and the tab indicator.
     */
    public SmobaTabHomeView(@NonNull Context context, HomePageBaseFragment fragment) {
        super(context);
        this.fragment = fragment;
        if (this.fragment.getHomePageInfo() != null) {
            this.fragment.getHomePageInfo().showDefaultView = false;
            homePageInfo = this.fragment.getHomePageInfo();
        }
        setId(R.id.tab_indicator_layout_id);
        initViews();
        loadTabs();
    }

    private void initViews() {
        // This private registry holds the listener until unregisterEvents runs, which
        // onDetachedFromWindow calls.
        eventRegistry = new EventDispatcher();
        eventRegistry.register(EventId.ON_HOMEPAGE_TAB_DATA_CHANGE, this);

        // The layout is inflated without a parent, so addView gives it FrameLayout's default
        // layout params.
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.smoba_tab_home_page, null);
        addView(rootView);
        slidingPanel = rootView.findViewById(R.id.panel);
        slidingPanel.addPanelSlideListener(panelListener);
        transparentLayer = rootView.findViewById(R.id.transparentlayer);//透明层
        slidingLayout = rootView.findViewById(R.id.sliding_layout);
        tabIndicator = rootView.findViewById(R.id.tab_view);
        tabIndicator.setStyleAttr(R.attr.vpiLeagueTabPageIndicatorStyle);
        viewPager = rootView.findViewById(R.id.view_pager);

        // A pager adapter needs a support FragmentManager. If no FragmentActivity is found, the
        // adapter stays null, eventProc ignores events, and getHomePageFragment returns null.
        Activity activity = AccountUtil.getActivity(this);
        if (activity != null && activity instanceof FragmentActivity) {
            // The adapter holds the same list object as the tabs field rather than a copy.
            adapter = new TabPagerAdapter(((FragmentActivity)activity).getSupportFragmentManager(), tabs);
            viewPager.setAdapter(adapter);
            viewPager.addOnPageChangeListener(pageChangeListener);
            tabIndicator.setViewPager(viewPager);
        }

        // Posting defers the first panel hookup to a later UI-thread message, after the
        // constructor has returned.
        post(new Runnable() {
            @Override
            public void run() {
                refreshCurrentTabView();
            }
        });
    }

    /**
     * Returns the page that getItem last built for a RECORD tab. It is null until such a page
     * exists, and it is replaced each time the pager rebuilds that page.
     */
    public HomePageFragmentV2 getHomePageFragment() {
        return adapter != null ? adapter.homeFragment : null;
    }

    /**
     * Sizing runs before super.onMeasure so the children are measured with the new heights.
     * Example: parent height 1920, top padding 100 and bottom padding 0 give the panel a height of
     * 1820. A transparent height of 600 then leaves a collapsed panel height of 1220. Before the
     * parent has been laid out, its height is 0.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (slidingPanel != null && slidingPanel.getLayoutParams() != null) {
            int paddingTop = 0;
            int paddingBottom = 0;
            ViewGroup parent = (ViewGroup)this.getParent();
            if (parent != null) {
                paddingTop = parent.getPaddingTop();
                paddingBottom = parent.getPaddingBottom();
                slidingPanel.getLayoutParams().height = parent.getHeight() - paddingBottom - paddingTop;
            }
        }
        //重新设置透明层大小
        if (transparentLayer != null && transparentLayer.getLayoutParams() != null) {
            transparentLayer.getLayoutParams().height = fragment.getTransparentHeight();
        }
        //根据透明层和中间层重新设置滑动组件显示高度
        if (slidingPanel != null && slidingPanel.getLayoutParams() != null && transparentLayer != null &&
                transparentLayer.getLayoutParams() != null && slidingLayout != null && slidingLayout.getLayoutParams() != null) {
            int defaultPanelHeight = slidingPanel.getLayoutParams().height - transparentLayer.getLayoutParams().height;
            slidingPanel.setPanelHeight(defaultPanelHeight);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Panel states reach the fragment only when it has a state listener. COLLAPSED calls
     * onPanelCollapsed, and every other state calls onPanelExpanded.
     */
    private SlidingUpPanelLayout.PanelSlideListener panelListener = new SlidingUpPanelLayout.PanelSlideListener() {
        @Override
        public void onPanelStateChanged(View panel, SlidingUpPanelLayout.PanelState previousState, SlidingUpPanelLayout.PanelState panelState) {
            if (fragment != null && fragment.getPanelStateListener() != null) {
                fragment.getPanelStateListener().onPanelStateChanged(panelState);
                if (panelState == SlidingUpPanelLayout.PanelState.COLLAPSED) {
                    fragment.onPanelCollapsed();
                } else {
                    fragment.onPanelExpanded();
                }
            }
        }
        @Override
        public void onPanelSlide(View panel, float slideOffset) {
        }
    };

    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }
        @Override
        public void onPageSelected(int position) {
            refreshCurrentTabView();
        }
        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    /**
     * A pager page that implements this gives the panel the view it should treat as its scrollable
     * content.
     */
    public interface TabViewProvider {
        View getTabView();
    }

    /**
     * Does nothing while the pager has no pages. Otherwise it asks the adapter for the object at
     * the current position, and only a TabViewProvider with a non-null view replaces the panel's
     * scrollable view.
     */
    private void refreshCurrentTabView() {
        if (viewPager != null && adapter != null && adapter.getCount() != 0) {
            int curItem = viewPager.getCurrentItem();
            Object obj = adapter.instantiateItem(viewPager, curItem);
            if (obj != null && obj instanceof TabViewProvider) {
                View view = ((TabViewProvider)obj).getTabView();
                if (view != null) {
                    view.setFocusable(false);
                    view.setFocusableInTouchMode(false);
                    slidingPanel.setScrollableView(view);
                }
            }
        }
    }

    /**
     * Parses the user's stored tab JSON on a worker thread and applies it on the UI thread. No home
     * page info, a missing or empty string, or an empty array, leaves the pager without pages.
     * Malformed JSON is only logged.
     */
    private void loadTabs() {
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                AppContact appContact = homePageInfo == null ? null : AppContactManager.getInstance().getAppContact(homePageInfo.userId);
                if (appContact == null || TextUtils.isEmpty(appContact.f_tabs)) {
                    return;
                }
                try {
                    // A string that does not parse as an array throws JSONException, which is
                    // caught below, and the tabs stay empty.
                    JSONArray jsonArray = new JSONArray(appContact.f_tabs);
                    if (jsonArray.length() > 0) {
                        final List<PageTab> pageTabs = new ArrayList<>();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            // For an element that is not a JSON object, optJSONObject returns
                            // null, and that null is passed to PageTab.parse.
                            pageTabs.add(PageTab.parse(jsonArray.optJSONObject(i)));
                        }

                        // The list is built off the UI thread and is only applied to the shared
                        // list and the views after posting back to the UI thread.
                        post(new Runnable() {
                            @Override
                            public void run() {
                                synchronized (tabs) {
                                    // Stored tabs fill the list only while it is still empty, so
                                    // tabs already set by a change event are not overwritten by
                                    // this slower load.
                                    if (tabs.size() == 0) {
                                        tabs.addAll(pageTabs);
                                        adapter.notifyDataSetChanged();
                                        tabIndicator.notifyDataSetChanged();
                                    }
                                }
                            }
                        });
                    }
                } catch (JSONException e) {
                        e.printStackTrace();
                    }
            }
        });
    }

    @Override
    public void eventProc(EventId eventId, Object obj) {
        switch (eventId) {
            case ON_HOMEPAGE_TAB_DATA_CHANGE:
                // The event is handled only when its payload is a Long equal to the viewed user's
                // id and an adapter exists. Events for other users, or with other payloads, are
                // ignored.
                if (this.homePageInfo == null || adapter == null ||
                        !(obj instanceof Long) || (((Long)obj).longValue() != this.homePageInfo.userId)) {
                    break;
                }
                boolean isDataChanged = false;
                List<PageTab> newList = this.homePageInfo.tabs;
                // A change is seen when the new list has another size than the current one, or the
                // same size and some element differs by equals. A null list leaves the tabs
                // unchanged.
                isDataChanged = newList != null && newList.size() != tabs.size();
                // Example: current tabs [A, B] and new tabs [A, C] have the same size, and index 1
                // differs by equals, so the tabs are marked changed.
                if (newList != null && (newList.size() == tabs.size())) {
                    for (int i = 0; i < newList.size(); i++) {
                        if (!newList.get(i).equals(tabs.get(i))) {
                            isDataChanged = true;
                        }
                    }
                }
                if (isDataChanged) {
                    // The replacement runs on the main handler, and it reads homePageInfo.tabs at
                    // run time rather than the newList checked above.
                    AppContext.getInstance().getMainHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            tabs.clear();
                            tabs.addAll(homePageInfo.tabs);
                            adapter.notifyDataSetChanged();
                            tabIndicator.notifyDataSetChanged();
                        }
                    });
                }
                break;
        }
    }

    /**
     * Clears every listener in this view's own registry. onDetachedFromWindow also calls it.
     */
    public void unregisterEvents() {
        if (eventRegistry != null) {
            eventRegistry.unregisterAll();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        unregisterEvents();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                setInterceptLocked(true);
                break;
        }
        return super.onInterceptTouchEvent(event);
    }

    private void setInterceptLocked(boolean locked) {
        if (locked) {
            if (fragment != null) {
                fragment.setScrollEnabled(false);
            }
            requestDisallowInterceptTouchEvent(true);
        } else {
            if (fragment != null) {
                fragment.setScrollEnabled(true);
            }
            requestDisallowInterceptTouchEvent(false);
        }
    }

    /**
     * Builds one fragment per tab from the tab's type. It reads the shared tabs list directly, so
     * its page count always equals that list's size.
     */
    private class TabPagerAdapter extends FragmentStatePagerAdapterEx {
        private List<PageTab> tabList;
        private HomePageFragmentV2 homeFragment;

        public TabPagerAdapter(FragmentManager fm, List<PageTab> list) {
            super(fm);
            tabList = list;
        }
        @Override
        public Fragment getItem(int position) {
            // userId stays 0 unless the MOMENT branch reads it from homePageInfo. The COLUMN
            // branch falls back to this 0 when homePageInfo is null.
            long userId = 0;
            Fragment fragment = null;
            PageTab pageTab = tabList.get(position);
            switch (pageTab.type) {
                case RECORD:
                    homeFragment = new HomePageFragmentV2();
                    homeFragment.setHostFragment(SmobaTabHomeView.this.fragment);
                    fragment = homeFragment;
                    break;
                case MOMENT:
                    ContextWrapper wrapper = new ContextWrapper();
                    if (homePageInfo != null)
                        userId = homePageInfo.userId;
                    // For the signed-in user's own page, the wrapper type is 1 with
                    // MineMomentFragment, or 5 with FriendMomentFragment when params has
                    // momentType 1. optInt gives 0 when that key is missing. For anyone else, the
                    // type is 2 with ContactMomentFragment.
                    if (userId == AccountMgr.getInstance().getMyselfUserId()) {
                        //自己朋友圈
                        int type = 1;
                        if (pageTab.params != null && (pageTab.params.optInt("momentType") == 1)) {
                            type = 5;
                        }
                        wrapper.init(userId, 0, type);
                        if (type == 1)
                            fragment = new MineMomentFragment();
                        else
                            fragment = new FriendMomentFragment();
                        ((MomentBaseFragment)fragment).setFeedParams(wrapper);
                    } else {
                        //好友朋友圈
                        wrapper.init(userId, 0,2);
                        fragment = new ContactMomentFragment();
                        ((ContactMomentFragment)fragment).setFeedParams(wrapper);
                    }
                    ((MomentBaseFragment)fragment).setEmbedded(true);
                    break;
                case PHOTO:
                    fragment = new GalleryFragment();
                    Bundle bundle = new Bundle();
                    bundle.putLong("friendUserId", homePageInfo.userId);
                    fragment.setArguments(bundle);
                    break;
                case COLUMN:
                    fragment = new ColumnInfoFragment();
                    Bundle columnArgs = new Bundle();
                    columnArgs.putInt(ColumnInfoFragment.KEY_COLUMN_TYPE, 1);
                    columnArgs.putLong("homePageUserId", homePageInfo != null ? homePageInfo.userId : userId);
                    fragment.setArguments(columnArgs);
                    break;
                // Tab types not handled above get a placeholder EmptyFragment, so the pager never
                // receives null.
                default:
                    fragment = new EmptyFragment();
                    break;
            }
            return fragment;
        }

        @Override
        public int getCount() {
            return tabList.size();
        }

        @Override
        public int getItemPosition(Object object) {
            // 返回POSITION_NONE，使数据刷新时重建所有页面
            return POSITION_NONE;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabList.get(position).title;
        }

        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
            refreshCurrentTabView();
        }
    }
}
