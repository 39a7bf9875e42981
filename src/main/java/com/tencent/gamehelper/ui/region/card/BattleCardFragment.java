/*
 * Shows a user's battle card: a pull-to-refresh list with three fixed region rows, a header chosen
 * by game, and a bottom bar with add-friend and home-page buttons. loadCard has the presenter load
 * config, selected game and own user id, then builds the header and bottom bar from cardInfo and
 * requests the card. The result arrives through onCardUpdated, which stops the refresh spinner and
 * shows either the content or a retry error. Activity results for camera, clip and image picks
 * either reload the card, are posted to the config, or start an upload. A scroll listener allows
 * pull-to-refresh only while the list sits at its top.
 */
package com.tencent.gamehelper.ui.region.card;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.event.EventDispatcher;
import com.tencent.gamehelper.manager.AppFriendShipManager;
import com.tencent.gamehelper.ui.camera.CameraActivity;
import com.tencent.gamehelper.ui.clipimage.ClipImageHelper;
import com.tencent.gamehelper.ui.information.StateViewController;
import com.tencent.gamehelper.ui.moment.msgcenter.MsgId;
import com.tencent.gamehelper.ui.personhomepage.HomePageActivity;
import com.tencent.gamehelper.ui.region.BattleConfig;
import com.tencent.gamehelper.ui.region.model.RegionId;
import com.tencent.gamehelper.ui.region.model.RegionJump;
import com.tencent.gamehelper.ui.region.card.view.BaseCardHeaderView;
import com.tencent.gamehelper.xw.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 战场
 *
 */
public class BattleCardFragment extends BaseBattleCardFragment implements SwipeRefreshLayout.OnRefreshListener {

    private BattleCardAdapter adapter;

    private Activity activity;
    private BattleConfig config;

    // 头部
    private ViewGroup headerLayout;
    private BaseCardHeaderView header;
    private int headerTop;

    //整页
    private SwipeRefreshLayout swipeContainer;
    private ListView listView;
    private View pageBg;
    private StateViewController tipsController;

    //底部 添加好友、进入个人主页
    private View bottomLayout;
    private View addFriendBtn;
    private View toHomePageBtn;

    public BattleCardFragment() {
        this(new BattleConfig());
    }

    public BattleCardFragment(BattleConfig config) {
        this.config = config;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.battle_card_fragment_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // The superclass creates the presenter and cardInfo here, and both initViews and loadCard
        // depend on them, so this call must come first.
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
        loadCard();
    }

    private void initViews(View view) {
        activity = getActivity();
        // Assumes the host activity is a BaseActivity; any other host fails this cast.
        ActionBar actionBar = ((BaseActivity)activity).getSupportActionBar();
        if (actionBar != null){
            actionBar.hide();
        }

        pageBg = view.findViewById(R.id.battle_card_page_bg);
        bottomLayout = view.findViewById(R.id.battle_card_bottom_layout);
        addFriendBtn = view.findViewById(R.id.add_friend_btn);
        toHomePageBtn = view.findViewById(R.id.to_home_page_btn);
        headerLayout = view.findViewById(R.id.battle_card_header_layout);
        swipeContainer = view.findViewById(R.id.swipe_container);
        swipeContainer.setOnRefreshListener(this);
        listView = view.findViewById(R.id.battle_card_listview);
        adapter = new BattleCardAdapter(getActivity(), config);
        adapter.setListener(this);
        listView.setAdapter(adapter);
        listView.setOnScrollListener(scrollListener);
        // The controller switches the screen between the tips view and the swipe container for the
        // loading, error and content states.
        tipsController = new StateViewController(getActivity().getApplicationContext(), (LinearLayout)view.findViewById(R.id.tips_view), swipeContainer);

        // The list always has these three rows; the data shown in them comes from the adapter and
        // cardInfo and is refreshed in onCardUpdated.
        List<RegionId> ids = new ArrayList<>();
        ids.add(new RegionId(0));
        ids.add(new RegionId(1));
        ids.add(new RegionId(2));
        adapter.updateItems(ids);
    }

    @Override
    public void loadCard() {
        // These presenter calls come before updateHeader and updateActions, which read
        // cardInfo.gameId and cardInfo.myUserId.
        presenter.setBattleConfig(config);
        presenter.loadSelectedGameId();
        presenter.loadPlatformUserId();
        presenter.markExpanded();
        updateHeader();
        updateActions();
        // The loading tip is shown only for another user's card; your own card shows the list
        // straight away.
        if (cardInfo.myUserId != cardInfo.player.userId) {
            tipsController.showLoading();
        }
        presenter.loadUserCard(cardInfo.player.userId,cardInfo.gameId);
    }

    public void updateHeader() {
        // The header is rebuilt only on the first call or when the game changes; for example, a
        // header built for game 3 is replaced once cardInfo.gameId becomes 5, but is kept if it
        // stays 3.
        if (header == null || header.getGameId() != cardInfo.gameId) {
            header = BaseCardHeaderView.create(getActivity(), cardInfo.gameId);
            header.setListener(this);
            headerLayout.removeAllViews();
            headerLayout.addView(header);
        }
    }

    private void updateActions(){
        final long myUserId = cardInfo.myUserId;
        final long userId = cardInfo.player.userId;
        // On your own card the bottom bar is hidden. Otherwise the add button is hidden for
        // friends or blacklisted users, and the home-page button is always shown.
        if(userId == myUserId){
            bottomLayout.setVisibility(View.GONE);
        }else{
            bottomLayout.setVisibility(View.VISIBLE);
            AppFriendShipManager am = AppFriendShipManager.getInstance();
            final boolean isFriend = am.isAppFriend(userId, myUserId);
            final boolean isInBlack = am.isAppBlacklist(userId, myUserId);
            if (isFriend || isInBlack) {
                addFriendBtn.setVisibility(View.GONE);
            } else {
                addFriendBtn.setVisibility(View.VISIBLE);
                addFriendBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Passes group id 0 and source 0, with a progress message for the loading
                        // display.
                        presenter.addFriend(userId, 0, 0, "正在添加好友");
                    }
                });
            }

            toHomePageBtn.setVisibility(View.VISIBLE);
            toHomePageBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    HomePageActivity.startHomePage(getActivity(),userId);
                }
            });
        }
    }

    @Override
    public void onRefresh() {
        // Reloads the same user and game; the spinner is stopped when the result reaches
        // onCardUpdated.
        presenter.loadUserCard(cardInfo.player.userId,cardInfo.gameId);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A successful camera screen reloads the card and broadcasts ON_MARK_PIC_ADD with no
        // payload.
        if (requestCode == CameraActivity.REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            presenter.loadUserCard(cardInfo.player.userId,cardInfo.gameId);
            EventDispatcher.getInstance().dispatch(EventId.ON_MARK_PIC_ADD, null);
        }

        if(resultCode == Activity.RESULT_OK){
            // Successful clip results are wrapped in a RegionJump with their request code, result
            // code and intent, and posted to the config for its listeners.
            if(requestCode == ClipImageHelper.REQUEST_CAMERA || requestCode == ClipImageHelper.REQUEST_ALBUM ||
                    requestCode == 10003){
                RegionJump jump = new RegionJump();
                jump.requestCode = requestCode;
                jump.resultCode = resultCode;
                jump.intent = data;
                config.post(MsgId.REGION_HANDLE_CLIP_RESULT,jump);
            }

            // A result with request code 1 must carry an imgUri extra holding a file path; that
            // path is turned into a file Uri and uploaded with the activity as context. A missing
            // extra does nothing.
            if(requestCode == 1 && data != null){
                String path = data.getStringExtra("imgUri");
                if(path != null){
                    Uri uri = Uri.fromFile(new File(path));
                    presenter.setContext(getActivity());
                    presenter.uploadImage(path,uri);
                }
            }
        }
    }

    @Override
    protected void onCardUpdated() {
        if(getActivity() instanceof BaseActivity){
            ((BaseActivity)getActivity()).hideProgress();
        }
        swipeContainer.setRefreshing(false);
        // An unloaded card belonging to another user shows an error whose click runs loadCard
        // again, which shows the loading tip again. Your own card always shows content, even when
        // it is not loaded.
        if (cardInfo.myUserId != cardInfo.player.userId && !cardInfo.loaded) {
            tipsController.showError(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadCard();
                    }
                });
        } else {
            tipsController.showContent();
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onAddFriendSuccess() {
        if (addFriendBtn != null) {
            addFriendBtn.setVisibility(View.GONE);
        }
    }

    private AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {

        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            boolean enable = false;
            // headerTop is captured once, while it is still 0 and the list has top padding, as the
            // first row's top. Refresh is then enabled only while that row sits at or below it.
            // For example, padding and a first-row top of 200 give headerTop 200; scrolling the
            // row up to 150 disables refresh, and pulling back to 200 enables it again. Without
            // padding, headerTop stays 0 and refresh needs the row's top at 0 or lower down.
            if (firstVisibleItem == 0 && listView.getChildAt(0) != null) {
                if (headerTop == 0 && listView.getPaddingTop() > 0) {
                    headerTop = listView.getChildAt(0).getTop();
                }
                if (listView.getChildAt(0).getTop() >= headerTop) {
                    if (listView.getPaddingTop() > 0 && headerTop > 0) {
                        enable = true;
                    } else if (listView.getPaddingTop() <= 0 && headerTop >= 0) {
                        enable = true;
                    }
                }
            }
            if (enable) {
                swipeContainer.setEnabled(true);
            } else {
                swipeContainer.setEnabled(false);
            }
        }
    };

}
