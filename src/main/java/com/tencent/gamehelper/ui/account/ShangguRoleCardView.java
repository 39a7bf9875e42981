/*
 * Renders one game role as a card. bindContent fills the header views from the inherited data
 * object: icon, name, online state, server, career, level and faction name. It then branches on
 * viewType. A value of 1 fills the money, gold and ticket totals through bindTotalStats; any other
 * value shows the faction icon and hides the club and title views. getLayoutResId branches on the
 * same viewType, so the chosen layout must hold the ids each branch looks up. bindTotalStats uses
 * the inherited position, itemCount and dividerHeight to show the top and bottom gaps.
 */
package com.tencent.gamehelper.ui.account;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.gamehelper.view.CircleImageView;
import com.tencent.gamehelper.xw.R;

public class ShangguRoleCardView extends BaseRoleCardView {
    public ShangguRoleCardView(Context context, int viewType) {
        super(context, viewType);
    }

    @Override
    protected int getLayoutResId() {
        // A viewType of 0 uses the shared home list layout; any other value uses this game's own
        // item layout.
        return viewType == 0 ?
                R.layout.home_role_list_item : R.layout.item_shanggu_role;
    }

    @Override
    protected void bindContent() {
        // The second argument is the fallback for a missing key, so absent fields show as empty
        // text or 0.
        String roleName = data.optString("roleName", "");
        String career = data.optString("career", "");
        String dutyLev = data.optString("level", "");
        int gameOnline = data.optInt("gameOnline", 0);
        String rolePic = data.optString("roleIcon", "");
        String serverName = data.optString("serverName", "");
        String serverZone = data.optString("areaName", "");
        String bangpainame = data.optString("forceName", "");
        TextView bangpaiText = (TextView) findViewById(R.id.tgt_myrole_tv_bangpai);
        CircleImageView roleIcon = (CircleImageView) findViewById(R.id.tgt_myrole_iv_role_icon);
        TextView roleNameView = (TextView) findViewById(R.id.tgt_myrole_tv_role_name);
        ImageView roleOnlieView = (ImageView) findViewById(R.id.tgt_myrole_iv_server);
        TextView serverNameView = (TextView) findViewById(R.id.tgt_myrole_tv_server);
        TextView careerView = (TextView) findViewById(R.id.tgt_myrole_tv_career);
        TextView dutyLevView = (TextView) findViewById(R.id.tgt_myrole_tv_level);
        // 设置头像
        ImageLoader.getInstance().displayImage(rolePic, roleIcon, imageOptions);

        roleNameView.setText(roleName);

        // Only a gameOnline value of exactly 1 gets the online icon; every other value shows the
        // offline one.
        if (gameOnline == 1) {
            roleOnlieView.setImageResource(R.drawable.zone_server_state_1);
        } else {
            roleOnlieView.setImageResource(R.drawable.zone_server_state_2);
        }

        // With no area name the server name stands alone; otherwise area "A" and server "S" give
        // "A S".
        if ("".equals(serverZone)) {
            serverNameView.setText(serverName);
        } else {
            serverNameView.setText(serverZone + " " + serverName);
        }

        careerView.setText(career);

        // Level "30" shows as "Lv30"; a missing level leaves just "Lv".
        dutyLevView.setText("Lv" + dutyLev);

        bangpaiText.setText(bangpainame);
        if (gameOnline == 1) {
            roleOnlieView.setImageResource(R.drawable.zone_server_state_1);
        } else {
            roleOnlieView.setImageResource(R.drawable.zone_server_state_2);
        }

        if (viewType == 1) {
            bindTotalStats();
        } else {
            ImageView clubIcon = (ImageView) findViewById(R.id.iv_club);
            ImageView bangpaiIcon = (ImageView) findViewById(R.id.iv_bangpai);
            TextView officialPosName = (TextView) findViewById(R.id.tgt_myrole_tv_officialPosName);
            TextView levelIconView = (TextView) findViewById(R.id.tgt_myrole_iv_level);

            // Ends the method quietly, before any icon is changed, when the inflated layout lacks
            // any of these views.
            if (clubIcon == null || bangpaiIcon == null || officialPosName == null || levelIconView == null) {
                return;
            }
            bangpaiIcon.setVisibility(View.VISIBLE);
            clubIcon.setVisibility(View.GONE);
            bangpaiIcon.setBackgroundResource(R.drawable.ic_club_shanggu);
            officialPosName.setVisibility(View.GONE);
            // In this layout the view with the level-icon id carries the career icon; its
            // background is cleared to none first.
            levelIconView.setBackgroundResource(0);
            levelIconView.setBackgroundResource(R.drawable.ic_career_shangu);
        }
    }

    private void bindTotalStats() {
        String goldStr = data.optString("gold", "");
        String ticketStr = data.optString("ticket", "");
        String moneyStr = data.optString("money", "");
        TextView moneyView = (TextView) findViewById(R.id.tgt_myrole_total_money);
        TextView goldView = (TextView) findViewById(R.id.tgt_myrole_total_jinbi);
        TextView ticketView = (TextView) findViewById(R.id.tgt_myrole_total_ticket);
        View top = findViewById(R.id.gaptop);
        View bottom = findViewById(R.id.gapbottom);
        // Both gaps are reset to GONE before the position checks. Only the first card then shows
        // the top gap and only the last shows the bottom gap, and a single-item list shows both.
        top.setVisibility(View.GONE);
        bottom.setVisibility(View.GONE);
        moneyView.setText("" + moneyStr);
        goldView.setText("" + goldStr);
        ticketView.setText("" + ticketStr);
        if (position == 0) {
            top.setVisibility(View.VISIBLE);
        }
        if (position == itemCount - 1) {
            bottom.setVisibility(View.VISIBLE);
            // A positive dividerHeight replaces the height in the bottom gap's existing layout
            // params; otherwise the layout's height stays.
            if (dividerHeight > 0) {
                ViewGroup.LayoutParams params = bottom.getLayoutParams();
                params.height = dividerHeight;
            }
        }
    }
}
