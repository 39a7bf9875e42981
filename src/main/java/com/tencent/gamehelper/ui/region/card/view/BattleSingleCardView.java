/*
 * Card for one player, showing three fixed sections through a BattleCardAdapter. The presenter
 * loads the player's card during construction and reloads it on picture-change messages, but only
 * when the card belongs to the logged-in user; a local picture path message from that user
 * triggers an upload instead. refresh hides the host activity's progress and redraws the list.
 */
package com.tencent.gamehelper.ui.region.card.view;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.AbsListView;

import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.global.AppContext;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.ui.moment.msgcenter.MsgId;
import com.tencent.gamehelper.ui.moment.msgcenter.MsgListener;
import com.tencent.gamehelper.ui.region.BattleConfig;
import com.tencent.gamehelper.ui.region.model.RegionId;
import com.tencent.gamehelper.ui.region.card.BattleCardAdapter;
import com.tencent.gamehelper.ui.region.model.RegionPlayer;
import com.tencent.gamehelper.view.CustomScrollListView;
import com.tencent.gamehelper.xw.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class BattleSingleCardView extends BaseBattleSingleCardView implements MsgListener {
    private CustomScrollListView listView;
    private BattleCardAdapter    adapter;

    /**
     * When the super call returns, views are bound and the first card load has been requested; the
     * five message registrations happen only afterwards.
     */
    public BattleSingleCardView(@NonNull Context context, @NonNull BattleConfig config, RegionPlayer player) {
        super(context, config, player);
        AccountMgr.getInstance().getPlatformAccountInfo();
        config.register(MsgId.REGION_CARD_STATUS, this);
        config.register(MsgId.REGION_CAMERA_PIC_URL_GOT, this);
        config.register(MsgId.REGION_MARK_PIC_DEL, this);
        config.register(MsgId.REGION_MARK_PIC_ADD, this);
        config.register(MsgId.REGION_LOCAL_PIC_PATH, this);
    }

    @Override
    protected void initPresenter() {
        super.initPresenter();
        cardPresenter.loadUserCard(cardState.player.userId, cardState.gameId);
    }

    @Override
    public int getLayoutId() {
        return R.layout.battle_single_card_layout;
    }

    /**
     * Also runs from the base constructor; context is already assigned there, and it must be an
     * Activity for the adapter cast.
     */
    @Override
    public void onBindView(View contentView) {
        listView = contentView.findViewById(R.id.nby_battle_card_list);
        adapter = new BattleCardAdapter((Activity) context, config);
        adapter.setListener(this);
        listView.setAdapter(adapter);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
        // Section ids 0, 1 and 2 are passed to the adapter in this order.
        List<RegionId> ids = new ArrayList<>();
        ids.add(new RegionId(0));
        ids.add(new RegionId(1));
        ids.add(new RegionId(2));
        adapter.updateItems(ids);
    }

    /**
     * Reached from updatePageInfo when refresh is requested; the context must be a BaseActivity.
     */
    @Override
    protected void refresh() {
        ((BaseActivity) context).hideProgress();
        if (listView != null && adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onMessage(MsgId id, Object o) {
        // Card status is applied on the main handler because it touches the list; a payload that
        // is not a Boolean is ignored.
        switch (id) {
            case REGION_CARD_STATUS:
                AppContext.getInstance().getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (o instanceof Boolean)
                            listView.setCardStatus((Boolean) o);
                    }
                });
                break;
            case REGION_CAMERA_PIC_URL_GOT:
                // The three picture messages reload the card only when the shown player's id
                // equals myUserId; on anyone else's card they do nothing.
                if (cardState.player.userId == cardState.myUserId) {
                    cardPresenter.loadUserCard(cardState.player.userId, cardState.gameId);
                }
                break;
            case REGION_MARK_PIC_DEL:
                if (cardState.player.userId == cardState.myUserId) {
                    cardPresenter.loadUserCard(cardState.player.userId, cardState.gameId);
                }
                break;
            case REGION_MARK_PIC_ADD:
                if (cardState.player.userId == cardState.myUserId) {
                    cardPresenter.loadUserCard(cardState.player.userId, cardState.gameId);
                }
                break;
            case REGION_LOCAL_PIC_PATH:
                if (cardState.player.userId == cardState.myUserId) {
                    // Only a String path is handled; it becomes a file Uri, and the presenter gets
                    // the context before uploading.
                    if (o != null && o instanceof String) {
                        String path = (String) o;
                        Uri uri = Uri.fromFile(new File(path));
                        cardPresenter.setContext(context);
                        cardPresenter.uploadImage(path, uri);
                    }
                }
                break;
        }
    }
}
