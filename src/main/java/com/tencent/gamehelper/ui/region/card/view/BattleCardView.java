/*
 * Horizontal pager of single-player cards. A REGION_PLAYER_CHANGED message carries the player
 * list, which is reversed and handed to the adapter on the main thread, after which the first
 * highlighted player is selected. Selecting a page posts REGION_CARD_SCROLL with that page's
 * player through the config. The adapter keeps up to eight card views keyed by user id so pages
 * rebuilt after a data change can reuse them, and it remembers the primary page so isListAtTop can
 * inspect that card's list.
 */
package com.tencent.gamehelper.ui.region.card.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.util.LruCache;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.tencent.gamehelper.global.AppContext;
import com.tencent.gamehelper.ui.moment.msgcenter.MsgId;
import com.tencent.gamehelper.ui.personhomepage.view.HomePageBaseViewPager;
import com.tencent.gamehelper.ui.region.model.RegionPlayer;
import com.tencent.gamehelper.xw.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BattleCardView extends BaseBattleCardView {
    private BattleViewPager pager;
    private CardPagerAdapter adapter;

    public BattleCardView(@NonNull Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.nby_battle_card_layout;
    }

    @Override
    public void bindViews(View contentView) {
        pager = contentView.findViewById(R.id.battle_card_view_pager);
        adapter = new CardPagerAdapter(context);
        pager.setAdapter(adapter);
        pager.setCurrentItem(0);
        // Positions past the end give no player, and then nothing is posted.
        pager.setOnPageChangeListener(new HomePageBaseViewPager.OnPageSelectedListener() {
            @Override
            public void onPageSelected(int position) {
                RegionPlayer player = adapter.getItemAt(position);
                if (player != null) {
                    config.post(MsgId.REGION_CARD_SCROLL, player);
                }
            }
        });
    }

    /**
     * True when no page is primary yet or its list has no children; otherwise the first row must
     * be position 0 with its top at 0, so a list scrolled up by 5 pixels (top -5) reports false.
     * The primary page's first child must be a ListView.
     */
    @Override
    public boolean isListAtTop() {
        View view = adapter.getPrimaryView();
        if (view == null) {
            return true;
        }

        ListView listView = (ListView) ((ViewGroup) (view)).getChildAt(0);
        if (listView.getChildCount() == 0) {
            return true;
        }

        int firstVisiblePosition = listView.getFirstVisiblePosition();

        int itemTop = listView.getChildAt(0).getTop();

        return firstVisiblePosition == 0 && itemTop == 0;
    }

    @Override
    public void onMessage(MsgId id, Object o) {
        switch (id) {
            case REGION_PLAYER_CHANGED:
                if (o != null) {
                    // Each element is cast to RegionPlayer, so the list must hold only players.
                    List list = (List) o;
                    List<RegionPlayer> players = new ArrayList<>();
                    for (Object t : list) {
                        RegionPlayer player = (RegionPlayer) t;
                        players.add(player);
                    }
                    // Reversing makes page 0 show the last player sent: [A, B, C] becomes [C, B,
                    // A].
                    Collections.reverse(players);

                    AppContext.getInstance().getMainHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            if (pager !=null && adapter != null) {
                                adapter.setItems(players);
                            }
                        }
                    });


                    // The highlight index is found on the calling thread in the reversed order;
                    // its post goes to the same main handler after setItems, so the pager has the
                    // new items before switching. With [C, B, A] and only B highlighted, page 1 is
                    // selected; only the first highlighted player counts.
                    for (int i = 0; i < players.size(); i++) {
                        RegionPlayer player = players.get(i);
                        if (player.highlightRes > 0) {
                            final int position = i;
                            AppContext.getInstance().getMainHandler().post(new Runnable() {
                                @Override
                                public void run() {
                                    if (pager !=null && adapter != null) {
                                        pager.setCurrentItem(position);
                                    }
                                }
                            });
                            break;
                        }
                    }
                }
                break;
        }
    }

    private class CardPagerAdapter extends PagerAdapter {
        List<RegionPlayer>      items = new ArrayList<>();
        private Context         context;
        /**
         * Card views by user id, holding at most eight entries.
         */
        private LruCache<Long, View>        viewCache;
        private View            primaryView;

        public CardPagerAdapter(Context context) {
            this.context = context;
            viewCache = new LruCache<>(8);
        }

        public void setItems(List<RegionPlayer> items) {
            if (items != null) {
                this.items.clear();
                this.items.addAll(items);
                notifyDataSetChanged();
            }
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            super.setPrimaryItem(container, position, object);
            // Remembered for isListAtTop.
            primaryView = (View) object;
        }

        public View getPrimaryView() {
            return primaryView;
        }

        @Override
        public int getCount() {
            return items == null ? 0 : items.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        /**
         * A cached view is reused only if it has no parent; otherwise a new card is created,
         * tagged with its user id for destroyItem, cached in place of any older entry, padded by
         * the pager and added.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View cardView = null;
            if (position >= items.size()) {
                cardView = (View) super.instantiateItem(container, position);
            } else {
                RegionPlayer player = items.get(position);
                View viewFromCache = viewCache.get(player.userId);
                if (viewFromCache != null && viewFromCache.getParent() == null) {
                    cardView = viewFromCache;
                    container.addView(viewFromCache, 0);
                } else {
                    if (items.size() > position) {
                        cardView = BaseBattleSingleCardView.create(context, config, player);
                        cardView.setTag(player.userId);
                        viewCache.put(player.userId, cardView);
                        // Padding is applied only here, so reused views keep the padding set when
                        // they were created.
                        pager.applyPadding(cardView);
                        container.addView(cardView, 0);
                    } else {
                        cardView = (View) super.instantiateItem(container, position);
                    }
                }
            }

            return cardView;
        }

        /**
         * A removed page goes back into the cache only when its id has no entry there; views
         * without a Long tag are just removed.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            View view = (View) object;
            Object tag = view.getTag();
            if (tag != null && tag instanceof Long) {
                long userId = (long) view.getTag();
                View viewFromCache = viewCache.get(userId);
                if (viewFromCache == null) {
                    viewCache.put(userId, view);
                }
            }
            container.removeView(view);
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager destroy and reinstantiate every page on
            // notifyDataSetChanged, which is where the cache spares rebuilding cards.
            return POSITION_NONE;
        }

        public RegionPlayer getItemAt(int position) {
            if (items == null || position >= items.size()) {
                return null;
            }
            return items.get(position);
        }
    }
}
