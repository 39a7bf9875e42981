/*
 * Two labelled horizontal lists for a player: the first holds hero items, the second history
 * entries, both read from the card's page state in bindData. bindViews must run first, since it
 * creates the items and adapters that bindData fills. Each row keeps a JSON object from its item
 * as a view tag, and a shared click listener opens the current game with a HeroEntity built from
 * that object.
 */
package com.tencent.gamehelper.ui.region.card.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.gamehelper.entity.HeroEntity;
import com.tencent.gamehelper.launch.GameOpener;
import com.tencent.gamehelper.global.AppContext;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.model.GameItem;
import com.tencent.gamehelper.ui.region.card.IBattleCardView;
import com.tencent.gamehelper.ui.region.model.HeroItem;
import com.tencent.gamehelper.ui.region.model.HistoryEntry;
import com.tencent.gamehelper.ui.region.model.RegionPlayer;
import com.tencent.gamehelper.ui.region.model.RegionState;
import com.tencent.gamehelper.utils.DensityUtil;
import com.tencent.gamehelper.view.CustomHorizontalListView;
import com.tencent.gamehelper.xw.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class BattleView extends BaseBattleView {
    private CustomHorizontalListView firstList;
    private BattleItemAdapter        firstAdapter;
    private CustomHorizontalListView secondList;
    private BattleItemAdapter        secondAdapter;
    private View                     firstItem;
    private View                     secondItem;

    private IBattleCardView          card;
    private Context                  context;

    public BattleView(@NonNull Context context) {
        super(context);
        // Assigned after super returns, so anything the base constructor triggers sees a null
        // context here.
        this.context = context;
    }

    @Override
    public int getLayoutId() {
        return R.layout.nby_battle_view_layout;
    }

    @Override
    public void bindViews(View contentView) {
        // A null view leaves every field null, and a later bindData would then fail.
        if (contentView != null) {
            firstItem = contentView.findViewById(R.id.nby_first_battle_item);
            TextView textView = firstItem.findViewById(R.id.nby_battle_item_name);
            textView.setText("擅长");

            firstList = firstItem.findViewById(R.id.nby_battle_item_horizontal_view);
            firstAdapter = new BattleItemAdapter();
            firstList.setAdapter(firstAdapter);

            secondItem = contentView.findViewById(R.id.nby_second_battle_item);
            textView = secondItem.findViewById(R.id.nby_battle_item_name);
            textView.setText("黑历史");

            secondList = secondItem.findViewById(R.id.nby_battle_item_horizontal_view);
            secondAdapter = new BattleItemAdapter();
            secondList.setAdapter(secondAdapter);
        }
    }

    @Override
    public void bindData(View contentView, IBattleCardView card) {
        if (card != null) {
            this.card = card;
            RegionState pageInfo = card.getPageInfo();
            if (pageInfo != null) {
                // The card background is set only in the collapsed state; when expanded, the items
                // keep whatever background they already have.
                if (!pageInfo.expanded) {
                    firstItem.setBackgroundResource(R.drawable.region_card_bg);
                    secondItem.setBackgroundResource(R.drawable.region_card_bg);
                }
                RegionPlayer player = pageInfo.player;
                if (player != null) {
                    // Both sections become visible whenever a player exists; heroes and histories
                    // must be non-null because addAll throws on null.
                    firstItem.setVisibility(View.VISIBLE);
                    List<Object> heroItems = new ArrayList<>();
                    heroItems.addAll(player.heroes);

                    // Empty lists are ignored by setItems, so a player with no heroes or history
                    // keeps showing the previous items.
                    firstAdapter.setItems(heroItems);

                    secondItem.setVisibility(View.VISIBLE);
                    List<Object> historyItems = new ArrayList<>();
                    historyItems.addAll(player.histories);

                    secondAdapter.setItems(historyItems);
                }
            }
        }
    }

    private class BattleItemAdapter extends BaseAdapter {
        List<Object> items = new ArrayList<>();

        /**
         * One listener for every row checks both tags; only a JSONObject tag acts, and either tag
         * leads to a HeroEntity built from its JSON for the current game.
         */
        private OnClickListener clickListener = new OnClickListener() {
            @Override
            public void onClick(View view) {
                Object object = view.getTag(R.id.battle_hero);
                if (object != null && object instanceof JSONObject) {
                    GameItem gameInfo = AccountMgr.getInstance().getCurrentGameInfo();
                    GameOpener.open(context, gameInfo, new HeroEntity((JSONObject) object));
                }

                object = view.getTag(R.id.battle_history);
                if (object != null && object instanceof JSONObject) {
                    GameItem gameInfo = AccountMgr.getInstance().getCurrentGameInfo();
                    GameOpener.open(context, gameInfo, new HeroEntity((JSONObject) object));
                }

            }
        };

        /**
         * Replaces the contents and notifies only for a non-empty list; null or empty input
         * changes nothing.
         */
        public void setItems(List<Object> items) {
            if (items != null && items.size() > 0) {
                this.items.clear();
                this.items.addAll(items);
                notifyDataSetChanged();
            }
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int i) {
            return items.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        /**
         * Hero items map to type 0 and history entries to 2; anything else falls back to the
         * BaseAdapter default. Types must stay below getViewTypeCount, which is 3.
         */
        @Override
        public int getItemViewType(int position) {
            Object obj = getItem(position);
            if (obj instanceof HeroItem) {
                return 0;
            } else if (obj instanceof HistoryEntry) {
                return 2;
            }
            return super.getItemViewType(position);
        }

        @Override
        public int getViewTypeCount() {
            return 3;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // Recycled views come from the same type, so only a null view needs inflating; every
            // non-zero type uses the history layout and is cast to HistoryEntry.
            int type = getItemViewType(i);
            if (view == null) {
                if (type == 0) {
                    view = LayoutInflater.from(context).inflate(R.layout.battle_skill_in_item, viewGroup, false);
                } else {
                    view = LayoutInflater.from(context).inflate(R.layout.battle_history_item, viewGroup, false);
                }

            }
            Object obj = getItem(i);
            if (type == 0) {
                HeroItem item = (HeroItem) obj;
                ImageView heroImg = view.findViewById(R.id.hero_img);
                TextView winRate = view.findViewById(R.id.win_rate);
                ImageLoader.getInstance().displayImage(item.icon, heroImg, DensityUtil.defaultImageOptions);
                winRate.setText(item.winRate);
                // Stores the item's button value; the click listener acts only if it is a
                // JSONObject.
                view.setTag(R.id.battle_hero, item.button);
                view.setOnClickListener(clickListener);
            } else {
                HistoryEntry entry = (HistoryEntry) obj;
                ImageView blackImg = view.findViewById(R.id.black_his_img);
                ImageView sex = view.findViewById(R.id.black_his_sex);
                TextView resultText = view.findViewById(R.id.win_or_fail_text);
                ImageLoader.getInstance().displayImage(entry.avatar, blackImg, DensityUtil.defaultImageOptions);

                // Sex 1 shows the male icon, 2 the female icon, and any other value hides it,
                // which also clears a recycled view's icon.
                if (entry.sex == 1) {
                    sex.setVisibility(View.VISIBLE);
                    sex.setImageResource(R.drawable.contact_male);
                } else if (entry.sex == 2) {
                    sex.setVisibility(View.VISIBLE);
                    sex.setImageResource(R.drawable.contact_female);
                } else {
                    sex.setVisibility(View.GONE);
                }
                // Result 0 shows the defeat label in color c9; every other value shows the victory
                // label in c8.
                if (entry.result == 0) {
                    resultText.setText("失败");
                    resultText.setTextColor(AppContext.getInstance().getContext().getResources().getColor(R.color.c9));
                } else {
                    resultText.setText("胜利");
                    resultText.setTextColor(AppContext.getInstance().getContext().getResources().getColor(R.color.c8));
                }
                // Same tag rule as for heroes, under the history key.
                view.setTag(R.id.battle_history, entry.button);
                view.setOnClickListener(clickListener);
            }

            return view;
        }
    }
}
