/*
 * Lists one user's role cards for a single game. onCreateView attaches an adapter over the cards
 * list and enqueues a GetRoleCardScene for the user. showCards keeps only the cards matching the
 * gameId argument and, when given, the roleIds argument, then notifies the adapter. Each row is
 * the game's own card view when BaseRoleCardView.createCardView returns one, else a plain row with
 * name, level, area, server and icon. Settings travel in the fragment arguments; the listener
 * lives in a field set by newInstance, and icon taps reach it only when isSelf is set.
 */
package com.tencent.gamehelper.ui.personhomepage;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.gamehelper.BaseFragment;
import com.tencent.gamehelper.netscene.GetRoleCardScene;
import com.tencent.gamehelper.netscene.NetSceneCallback;
import com.tencent.gamehelper.netscene.NetSceneQueue;
import com.tencent.gamehelper.ui.account.BaseRoleCardView;
import com.tencent.gamehelper.ui.account.RoleCardListener;
import com.tencent.gamehelper.utils.DensityUtil;
import com.tencent.gamehelper.view.CircleImageView;
import com.tencent.gamehelper.xw.R;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The role cards of one user in one game (GetRoleCardScene), or of the given roles only, each in
 * its game's card view (a plain row for a game without one); on one's own cards a tap on a role's
 * picture goes to the listener.
 */
public class RoleCardListFragment extends BaseFragment {
    /**
     * Filled by showCards and read directly by CardAdapter, which must be notified after each
     * change.
     */
    private final List<JSONObject> cards = new ArrayList<JSONObject>();
    private RoleCardListener listener;
    private BaseAdapter adapter;

    public static RoleCardListFragment newInstance(String userId, int gameId, List roleIds, boolean showRoleInfo,
            RoleCardListener listener, boolean isSelf) {
        RoleCardListFragment fragment = new RoleCardListFragment();
        Bundle args = new Bundle();
        args.putString("userId", userId);
        args.putInt("gameId", gameId);
        // roleIds is optional; when null no array is stored and showCards keeps every role of the
        // game. Each element must be a Number: Integer 5 and Long 5L both become 5L.
        if (roleIds != null) {
            long[] ids = new long[roleIds.size()];
            for (int i = 0; i < ids.length; i++) {
                ids[i] = ((Number) roleIds.get(i)).longValue();
            }
            args.putLongArray("roleIds", ids);
        }
        args.putBoolean("showRoleInfo", showRoleInfo);
        args.putBoolean("isSelf", isSelf);
        fragment.setArguments(args);
        // Held on this instance only, outside the arguments Bundle.
        fragment.listener = listener;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView list = (ListView) inflater.inflate(R.layout.role_card_list, container, false);
        adapter = new CardAdapter();
        list.setAdapter(adapter);
        // The scene fetches all of the user's cards; filtering by game and role is done locally in
        // showCards.
        GetRoleCardScene scene = new GetRoleCardScene(getArguments().getString("userId"));
        scene.setCallback(new NetSceneCallback() {
            @Override
            public void onNetEnd(int flag, int errCode, String errMsg, JSONObject responseJson, Object extraData) {
                // On failure the rows already shown stay and only the error text appears.
                if (flag != 0 || errCode != 0) {
                    showToast(errMsg);
                    return;
                }
                showCards(responseJson.optJSONObject("data").optJSONArray("list"));
            }
        });
        NetSceneQueue.getInstance().enqueue(scene);
        return list;
    }

    private void showCards(JSONArray list) {
        long[] roleIds = getArguments().getLongArray("roleIds");
        // Cleared first so a second response replaces the rows instead of adding to them.
        cards.clear();
        for (int i = 0; list != null && i < list.length(); i++) {
            JSONObject card = list.optJSONObject(i);
            // Example: with gameId 20 and roleIds [7], only a card with gameId 20 and roleId 7 is
            // kept; with no roleIds, every card of game 20 is kept.
            if (card.optInt("gameId") == getArguments().getInt("gameId") && (roleIds == null || contains(roleIds, card.optLong("roleId")))) {
                cards.add(card);
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Linear search that returns true at the first equal id and false for an empty array.
     */
    private static boolean contains(long[] ids, long id) {
        for (long each : ids) {
            if (each == id) {
                return true;
            }
        }
        return false;
    }

    private class CardAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return cards.size();
        }

        @Override
        public Object getItem(int position) {
            return cards.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final JSONObject card = cards.get(position);
            int gameId = getArguments().getInt("gameId");
            // Only a recycled BaseRoleCardView is reused. Otherwise createCardView is asked for
            // the game's view with type 1, and a null result falls through to the plain row below.
            BaseRoleCardView cardView = convertView instanceof BaseRoleCardView ? (BaseRoleCardView) convertView
                    : BaseRoleCardView.createCardView(gameId, 1, parent.getContext());
            if (cardView != null) {
                // Cards viewed by another user get a null listener, so a recycled view does not
                // keep an earlier one.
                cardView.setListener(getArguments().getBoolean("isSelf") ? listener : null);
                // the game's id as the skin type: QQXuanWuRoleCardView looks the role up among the game's own roles by it
                cardView.setData("{\"data\":" + card + "}", gameId, getCount(), position);
                cardView.findViewById(R.id.tgt_myrole_iv_role_icon).setContentDescription(card.optString("roleIcon"));
                return cardView;
            }
            // A convertView that is not a BaseRoleCardView is reused as the plain row.
            View view = convertView != null ? convertView : LayoutInflater.from(parent.getContext()).inflate(R.layout.role_card_list_item, parent, false);
            ((TextView) view.findViewById(R.id.role_name)).setText(card.optString("roleName"));
            TextView info = (TextView) view.findViewById(R.id.role_info);
            // Missing fields become empty strings through optString. Example: level 30 with area A
            // and server S gives "Lv.30 A S".
            info.setText("Lv." + card.optString("level") + " " + card.optString("areaName") + " " + card.optString("serverName"));
            info.setVisibility(getArguments().getBoolean("showRoleInfo") ? View.VISIBLE : View.GONE);
            CircleImageView icon = (CircleImageView) view.findViewById(R.id.tgt_myrole_iv_role_icon);
            icon.setContentDescription(card.optString("roleIcon"));
            ImageLoader.getInstance().displayImage(card.optString("roleIcon"), icon, DensityUtil.defaultImageOptions);
            // The icon is clickable only when isSelf is set and a listener exists.
            if (getArguments().getBoolean("isSelf") && listener != null) {
                icon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onRoleIdResult(card);
                    }
                });
            } else {
                // Reset explicitly because rows are recycled; a row that was clickable for an
                // earlier card would otherwise keep its old click listener.
                icon.setOnClickListener(null);
                icon.setClickable(false);
            }
            return view;
        }
    }
}
