/*
 * Card for another game's role that fills name, avatar, online state, server, rank name, level and
 * team from the shared data object. viewType 0 uses the home list layout and shows a club badge
 * there. Any other value uses the item layout, and viewType 1 runs bindStats to fill three stat
 * fields and set the gaps from position and itemCount.
 */
package com.tencent.gamehelper.ui.account;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.gamehelper.view.CircleImageView;
import com.tencent.gamehelper.xw.R;

public class CodRoleCardView extends BaseRoleCardView {

    public CodRoleCardView(Context context, int viewType) {
        super(context, viewType);
    }

    @Override
    protected int getLayoutResId() {
        return viewType == 0 ? R.layout.home_role_list_item : R.layout.item_cod_role;
    }

    @Override
    protected void bindContent() {
        String roleName = data.optString("roleName", "");
        int rank = data.optInt("rank", 0);
        String level = data.optString("level", "");
        String rankName = data.optString("rankName", "");
        int gameOnline = data.optInt("gameOnline", 0);
        String roleIcon = data.optString("roleIcon", "");
        String serverName = data.optString("serverName", "");
        // The team name read from teamName goes into the same guild view id that the other cards
        // use.
        String guildName = data.optString("teamName", "");
        TextView guildView = (TextView) this.findViewById(R.id.tgt_myrole_tv_bangpai);
        CircleImageView roleIconView = (CircleImageView) this.findViewById(R.id.tgt_myrole_iv_role_icon);
        TextView roleNameView = (TextView) this.findViewById(R.id.tgt_myrole_tv_role_name);
        ImageView serverStateView = (ImageView) this.findViewById(R.id.tgt_myrole_iv_server);
        TextView serverView = (TextView) this.findViewById(R.id.tgt_myrole_tv_server);
        TextView levelIconView = (TextView) this.findViewById(R.id.tgt_myrole_iv_level);
        TextView careerView = (TextView) this.findViewById(R.id.tgt_myrole_tv_career);
        TextView levelView = (TextView) this.findViewById(R.id.tgt_myrole_tv_level);
        ImageLoader.getInstance().displayImage(roleIcon, roleIconView, imageOptions);
        roleNameView.setText(roleName);
        if (gameOnline == 1) {
            serverStateView.setImageResource(R.drawable.zone_server_state_1);
        } else {
            serverStateView.setImageResource(R.drawable.zone_server_state_2);
        }
        String areaName = data.optString("areaName", "");
        // With an area the label becomes area, space, server, as in "A1 S2"; without one it is
        // just the server name.
        if ("".equals(areaName)) {
            serverView.setText(serverName);
        } else {
            serverView.setText(areaName + " " + serverName);
        }
        // The career slot shows rankName on this card rather than a job name.
        careerView.setText(rankName);
        levelView.setText("Lv" + level);
        guildView.setText(guildName);
        if (gameOnline == 1) {
            serverStateView.setImageResource(R.drawable.zone_server_state_1);
        } else {
            serverStateView.setImageResource(R.drawable.zone_server_state_2);
        }
        // Icons are keyed by "cod" plus the rank number, so rank 5 gives "cod5". A missing rank
        // defaults to 0, and any unmapped key falls back to R.drawable.cod1.
        if (SkinIconMap.icons.get("cod" + rank) != null) {
            levelIconView.setBackgroundResource(SkinIconMap.icons.get("cod" + rank));
        } else {
            levelIconView.setBackgroundResource(R.drawable.cod1);
        }
        if (viewType == 1) {
            bindStats();
        } else {
            ImageView clubView = (ImageView)this.findViewById(R.id.iv_club);
            ImageView bangpaiView = (ImageView) this.findViewById(R.id.iv_bangpai);
            TextView officialPosView = (TextView) this.findViewById(R.id.tgt_myrole_tv_officialPosName);
            // All three views are null-checked, so a layout without them leaves the badges as they
            // are.
            if ((clubView != null) && (bangpaiView != null) && (officialPosView != null)) {
                clubView.setVisibility(GONE);
                bangpaiView.setVisibility(VISIBLE);
                bangpaiView.setBackgroundResource(R.drawable.ic_club_cod);
                officialPosView.setVisibility(GONE);
            }
        }
    }

    private void bindStats() {
        // optString without a default returns an empty string for a missing key, so absent stats
        // show as blank.
        String winRate = data.optString("winRate");
        String winCount = data.optString("winCount");
        String hitRate = data.optString("hitRate");
        TextView totalJifenView = (TextView) this.findViewById(R.id.tgt_myrole_total_jifen);
        TextView totalRankingView = (TextView) this.findViewById(R.id.tgt_myrole_total_ranking);
        TextView totalIndividualRankingView = (TextView) this.findViewById(R.id.tgt_myrole_total_individualRanking);
        View gapTopView = this.findViewById(R.id.gaptop);
        View gapBottomView = this.findViewById(R.id.gapbottom);
        gapTopView.setVisibility(GONE);
        gapBottomView.setVisibility(GONE);
        // hitRate goes to the jifen view, winRate to the individual-ranking view and winCount to
        // the ranking view.
        totalJifenView.setText(hitRate + "");
        totalIndividualRankingView.setText(winRate + "");
        totalRankingView.setText(winCount + "");
        // The first card shows the top gap and the last shows the bottom gap; with itemCount 1 a
        // single card shows both.
        if (position == 0) {
            gapTopView.setVisibility(VISIBLE);
        }
        if (position == itemCount - 1) {
            gapBottomView.setVisibility(VISIBLE);
            if (dividerHeight > 0) {
                gapBottomView.getLayoutParams().height = dividerHeight;
            }
        }
    }
}
