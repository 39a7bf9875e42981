/*
 * Fills a role card from the JSON in data; the base class supplies data, viewType, position,
 * itemCount and dividerHeight, and each subclass only picks the layout. Every view type gets the
 * header: icon, name, online state, area and server, level, career and guild. viewType 1 also gets
 * each stat view listed in STATS that the layout holds, plus the list's top and bottom gaps. Any
 * other viewType shows the guild icon and hides the club icon and the official position.
 */
package com.tencent.gamehelper.ui.account;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.gamehelper.view.CircleImageView;
import com.tencent.gamehelper.xw.R;

/**
 * Card of a game whose stats fit one of the shared card layouts: the role's header (roleJob as the
 * career, guildName as the guild) and, in viewType 1, each stat view the layout holds.
 */
abstract class GameRoleCardView extends BaseRoleCardView {
    // data key -> the stat view that shows it, in whichever shared layout has the view
    private static final Object[][] STATS = {
            {"heroNum", R.id.tgt_myrole_total_heroPoint}, {"skinNum", R.id.tgt_myrole_total_skinNum},
            {"winRate", R.id.tgt_myrole_win_rate}, {"killNum", R.id.tgt_myrole_kill_num},
            {"jiFen", R.id.tgt_myrole_total_jifenPoint}, {"killCount", R.id.tgt_myrole_total_killPoint},
            {"kd", R.id.tgt_myrole_total_kdPoint}, {"assitCount", R.id.tgt_myrole_total_assistPoint},
            {"xwscore", R.id.tgt_myrole_total_xwscore}, {"hglevel", R.id.tgt_myrole_tv_hglevel},
            {"ticket", R.id.tgt_myrole_tv_ticket}, {"money", R.id.tgt_myrole_total_money},
            {"gold", R.id.tgt_myrole_total_jinbi}, {"ticket", R.id.tgt_myrole_total_ticket}};

    GameRoleCardView(Context context, int viewType) {
        super(context, viewType);
    }

    @Override
    protected void bindContent() {
        // Missing keys give empty strings instead of the text "null".
        ImageLoader.getInstance().displayImage(data.optString("roleIcon", ""), (CircleImageView) findViewById(R.id.tgt_myrole_iv_role_icon), imageOptions);
        setText(R.id.tgt_myrole_tv_role_name, data.optString("roleName", ""));
        ((ImageView) findViewById(R.id.tgt_myrole_iv_server)).setImageResource(data.optInt("gameOnline", 0) == 1
                ? R.drawable.zone_server_state_1 : R.drawable.zone_server_state_2);
        String areaName = data.optString("areaName", "");
        String serverName = data.optString("serverName", "");
        // With no area name only the server shows; e.g. area "A" and server "S1" give "A S1", and
        // area "" gives "S1".
        setText(R.id.tgt_myrole_tv_server, "".equals(areaName) ? serverName : areaName + " " + serverName);
        // A missing level shows as "Lv" alone.
        setText(R.id.tgt_myrole_tv_level, "Lv" + data.optString("level", ""));
        setText(R.id.tgt_myrole_tv_career, data.optString("roleJob", ""));
        setText(R.id.tgt_myrole_tv_bangpai, data.optString("guildName", ""));
        if (viewType == 1) {
            for (Object[] stat : STATS) {
                // Each layout holds only some stat views, so a key whose view is absent is
                // skipped. "ticket" appears twice because two layouts show it under different ids.
                if (findViewById((Integer) stat[1]) != null) {
                    setText((Integer) stat[1], data.optString((String) stat[0]));
                }
            }
            View gapTop = findViewById(R.id.gaptop);
            View gapBottom = findViewById(R.id.gapbottom);
            // Gaps frame the whole list: only the first card shows the top gap and only the last
            // card shows the bottom gap. With itemCount 3, position 0 gets the top gap, position 2
            // the bottom gap and position 1 neither.
            gapTop.setVisibility(position == 0 ? VISIBLE : GONE);
            gapBottom.setVisibility(position == itemCount - 1 ? VISIBLE : GONE);
            // The last card's bottom gap takes the divider height when it is above 0; otherwise
            // the layout's own height stays.
            if (position == itemCount - 1 && dividerHeight > 0) {
                gapBottom.getLayoutParams().height = dividerHeight;
            }
        } else {
            // The home list item shows the guild icon in place of the club icon, and no official
            // position.
            findViewById(R.id.iv_club).setVisibility(GONE);
            findViewById(R.id.iv_bangpai).setVisibility(VISIBLE);
            findViewById(R.id.iv_bangpai).setBackgroundResource(R.drawable.ic_bangpai);
            findViewById(R.id.tgt_myrole_tv_officialPosName).setVisibility(GONE);
        }
    }

    /**
     * Casts and sets without a null check, which is why the stat loop tests for each view first.
     */
    private void setText(int id, String text) {
        ((TextView) findViewById(id)).setText(text);
    }
}
