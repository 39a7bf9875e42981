/*
 * Renders each RegionPlayer as a map marker and tracks the selected player through the
 * highlightRes value stored on the item itself. Selection can change in three ways: an avatar tap,
 * a card-scroll message, or a card-height message that selects the first item. All three go
 * through updateSelection, which clears the old highlight, sets the new one and passes only the
 * changed items back to the overlay. The event bus works both ways: the constructor registers for
 * the two card messages, and the adapter posts player-changed and player-clicked messages.
 */
package com.tencent.gamehelper.ui.region.marker;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.tencent.common.util.CollectionUtil;
import com.tencent.common.log.TLog;
import com.tencent.gamehelper.entity.CommonHeaderItem;
import com.tencent.gamehelper.global.AppContext;
import com.tencent.gamehelper.map.MarkerOverlay;
import com.tencent.gamehelper.ui.moment.msgcenter.MsgId;
import com.tencent.gamehelper.ui.moment.msgcenter.MsgListener;
import com.tencent.gamehelper.ui.region.BattleConfig;
import com.tencent.gamehelper.ui.region.model.RegionPlayer;
import com.tencent.gamehelper.ui.region.component.RegionLocateView;
import com.tencent.gamehelper.utils.ViewUtils;
import com.tencent.gamehelper.view.commonheader.RegionMarkerViewGroup;
import com.tencent.gamehelper.xw.R;
import com.tencent.tencentmap.mapsdk.map.TencentMap;

import java.util.ArrayList;
import java.util.List;

public class RegionMarkerAdapter extends MarkerOverlay<RegionPlayer> implements View.OnClickListener, MsgListener {

    private Activity activity;
    private BattleConfig eventBus;

    /**
     * Registration happens in the constructor, so each instance receives card-scroll and
     * card-height messages from the moment it is created.
     */
    public RegionMarkerAdapter(Activity activity, BattleConfig eventBus, TencentMap tencentMap) {
        super(tencentMap);
        this.activity = activity;
        this.eventBus = eventBus;

        this.eventBus.register(MsgId.REGION_CARD_SCROLL, this);
        this.eventBus.register(MsgId.REGION_CARD_HEIGHT, this);
    }

    /**
     * The "nearest" user is whatever sits at index 0 in the overlay's items; with no items the
     * method only logs. The clicked message carries null data, the same as an avatar tap.
     */
    public void showNearestUser() {
        if(CollectionUtil.isEmpty(items)) {
            TLog.i("RegionMarkerAdapter", "showNearestUserInfo");
        } else {
            updateSelection(items.get(0), false);
            eventBus.post(MsgId.REGION_PLAYER_CLICKED, null);
        }
    }

    @Override
    public View createMarkerView(View convertView, RegionPlayer player) {
        // A non-null convertView is reused and skips creation, but the binding switch below runs
        // on every call. With no convertView and a viewType other than 0 or 1, null is returned.
        View ret = convertView;
        final int viewType = player.viewType;

        // 不同类型，使用不同布局模板
        if (ret == null) {
            if(viewType == 0) {
                // 头像
                RegionMarkerViewGroup markerView = new RegionMarkerViewGroup(activity);
                CommonHeaderItem item = CommonHeaderItem.createItem(player, "");
                markerView.setHeader(activity, item);
                // onClick expects the tapped avatar view's tag to hold the RegionPlayer; that tag
                // is how a tap maps back to a player.
                markerView.setAvatarClickListener(this, player);

                LinearLayout wrapView = new LinearLayout(activity);
                wrapView.addView(markerView);
                ret = wrapView;
            } else if(viewType == 1) {
                // 定位
                RegionLocateView locateView = new RegionLocateView(activity);
                locateView.setOnClickListener(null);
                ret = locateView;
            }
        }

        // 数据绑定
        switch (viewType) {
            case 0: {
                ImageView avatarFrame = (ImageView) ViewUtils.findView(ret, R.id.avatar_border);
                // A highlightRes of 0 means not selected. The border is hidden and its image
                // cleared so that a reused view does not keep an earlier player's frame.
                if (player.highlightRes == 0) {
                    avatarFrame.setVisibility(View.GONE);
                    avatarFrame.setImageResource(0);
                } else {
                    avatarFrame.setVisibility(View.VISIBLE);
                    avatarFrame.setImageResource(player.highlightRes);
                }
                break;
            }
        }
        return ret;
    }

    @Override
    public void onItemsChanged(List<RegionPlayer> items) {
        eventBus.post(MsgId.REGION_PLAYER_CHANGED, items);
    }

    @Override
    public boolean isSameItem(RegionPlayer item1, RegionPlayer item2) {
        // Identity is userId alone, so two entries for the same user with different roles count as
        // the same marker item.
        return  item1.userId == item2.userId;
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()) {
            default: {
                break;
            }
            case R.id.avatar:
            {
                RegionPlayer player = (RegionPlayer) v.getTag();
                if (player != null) {
                    updateSelection(player, true);
                    eventBus.post(MsgId.REGION_PLAYER_CLICKED, null);
                }
                break;
            }
        }
    }

    @Override
    public void onMessage(MsgId id, Object data) {
        switch (id) {
            default: {
                break;
            }
            case REGION_CARD_SCROLL: {
                // The update is posted to the main handler, so a scroll message from any thread
                // changes markers on the UI thread. It runs after onMessage returns, not during
                // it.
                AppContext.getInstance().getMainHandler().post(new Runnable() {
                    public void run() {
                        // Data of any other type, or null, is ignored.
                        if(data != null && data instanceof  RegionPlayer) {
                            RegionPlayer player = (RegionPlayer) data;
                            updateSelection(player, false);
                        }
                    }
                });
                break;
            }
            case REGION_CARD_HEIGHT: {
                showNearestUser();
                break;
            }

        }
    }

    /**
     * 更新高亮
     */
    private void updateSelection(RegionPlayer selected, boolean animate) {
        RegionPlayer oldSelected = null;
        RegionPlayer newSelected = null;

        // oldSelected ends as the last item with a positive highlightRes, and newSelected as the
        // last item whose userId matches. The selected argument need not be the same instance as
        // an item in the list.
        for(int i = 0; i < items.size(); i++) {
            RegionPlayer item = items.get(i);

            if(item.highlightRes > 0) {
                oldSelected = item;
            }

            if(item.userId == selected.userId) {
                newSelected = item;
            }
        }

        // 判断，当选择状态一样的时候，就不动
        if(newSelected == null || oldSelected == null || newSelected.userId != oldSelected.userId) {
            List<RegionPlayer> list = new ArrayList<>();

            if(oldSelected != null) {
                oldSelected.highlightRes = 0;
                list.add(oldSelected);
            }

            if(newSelected != null) {
                newSelected.highlightRes = R.drawable.region_item_selected;
                list.add(newSelected);
            }

            // Only the changed players go to the overlay. animate is true for a tap and false for
            // scroll and nearest-user selection.
            upsertItems(list);
            updateMarkers(list, animate);
        }
    }

    // 当前的选中状态判断，是根据图标绑定的
    public RegionPlayer getSelectedItem() {
        RegionPlayer ret = null;
        if(items == null || items.size() == 0) return ret;
        for(int i = 0; i < items.size(); i++) {
            RegionPlayer item = items.get(i);
            if(item.highlightRes > 0) {
                ret = item;
                break;
            }
        }
        return ret;
    }

}
