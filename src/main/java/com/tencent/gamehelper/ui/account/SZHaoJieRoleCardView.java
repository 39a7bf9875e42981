/*
 * Renders one game role as a card. bindContent reads fields from the inherited data object and
 * fills the shared header views: icon, name, online state, server, level and registration month.
 * When viewType is 1 it then fills the statistics block through bindTotalStats. For any other
 * viewType it hides the club, faction and title views and sets light-style level and registration
 * icons. getLayoutResId branches on the same viewType, so the layout it picks must hold the ids
 * that path looks up. bindTotalStats also reads the inherited position, itemCount and
 * dividerHeight to decide which spacing gaps to show.
 */
package com.tencent.gamehelper.ui.account;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.gamehelper.utils.StringUtil;
import com.tencent.gamehelper.view.CircleImageView;
import com.tencent.gamehelper.xw.R;

public class SZHaoJieRoleCardView extends BaseRoleCardView {
    public SZHaoJieRoleCardView(Context context, int viewType) {
        super(context, viewType);
    }

    @Override
    protected int getLayoutResId() {
        // A viewType of 0 uses the shared home list layout; any other value uses this game's own
        // item layout.
        return viewType == 0 ?
                R.layout.home_role_list_item : R.layout.item_haojie_role;
    }

    @Override
    protected void bindContent() {
        // The second argument is the fallback for a missing key, so absent fields show as empty
        // text or 0 rather than null.
        String roleName = data.optString("roleName", "");
        String roleIcon = data.optString("roleIcon", "");
        String level = data.optString("level", "");
        data.optString("tier", "");
        int gameOnline = data.optInt("gameOnline", 0);
        String createTime = data.optString("createTime", "");
        String serverZone = data.optString("areaName", "");
        String serverName = data.optString("serverName", "");

        CircleImageView roleIconView = (CircleImageView) findViewById(R.id.tgt_myrole_iv_role_icon);
        TextView roleNameView = (TextView) findViewById(R.id.tgt_myrole_tv_role_name);
        ImageView roleOnlieView = (ImageView) findViewById(R.id.tgt_myrole_iv_server);
        TextView serverNameView = (TextView) findViewById(R.id.tgt_myrole_tv_server);
        TextView levelText = (TextView) findViewById(R.id.tgt_myrole_tv_level);
        TextView careerView = (TextView) findViewById(R.id.tgt_myrole_tv_career);
        TextView regTimeText = (TextView) findViewById(R.id.tgt_myrole_tv_reg_time);

        // 设置头像
        ImageLoader.getInstance().displayImage(roleIcon, roleIconView, imageOptions);

        roleNameView.setText(roleName);

        // Only a gameOnline value of exactly 1 gets the online icon; 0, a missing key or any other
        // number shows the offline one.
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

        // Level "30" shows as "Lv30"; a missing level leaves just "Lv".
        levelText.setText("Lv" + level);
        // 注册时间
        int[] regTime = StringUtil.splitToInts(createTime, "-");
        // Worked example: if createTime splits into 2016 and 5, year_temp is "2016", substring(2,
        // 4) gives "16", and the string resource is formatted with 16 and 5. A zero year or month
        // leaves the registration text as the layout had it. The year needs at least four digits
        // for substring(2, 4).
        if (regTime[0] != 0 && regTime[1] != 0) {
            String year_temp = regTime[0] + "";
            int year = Integer.parseInt(year_temp.substring(2, 4));
            regTimeText.setText(getResources().
                    getString(R.string.home_role_card_reg_time, year, regTime[1]));
        }
        // viewType 1 binds the statistics block; every other value, including 0, takes the else
        // branch.
        if (viewType == 1) {
            bindTotalStats();
        } else {
            ImageView clubIcon = (ImageView) findViewById(R.id.iv_club);
            ImageView bangpaiIcon = (ImageView) findViewById(R.id.iv_bangpai);
            View bangpaiText = findViewById(R.id.tgt_myrole_tv_bangpai);
            ImageView regTimeIcon = (ImageView) findViewById(R.id.iv_regTime);
            TextView officialPosName = (TextView) findViewById(R.id.tgt_myrole_tv_officialPosName);
            TextView levelIconView = (TextView) findViewById(R.id.tgt_myrole_iv_level);

            // Ends the method quietly, before any visibility changes, when the inflated layout
            // lacks any of these views; regTimeIcon is not part of this check.
            if (clubIcon == null || bangpaiIcon == null || bangpaiText == null || officialPosName == null || levelIconView == null) {
                return;
            }
            clubIcon.setVisibility(View.GONE);
            bangpaiIcon.setVisibility(View.GONE);
            bangpaiText.setVisibility(View.GONE);
            regTimeText.setVisibility(View.VISIBLE);
            regTimeIcon.setVisibility(View.VISIBLE);
            regTimeIcon.setBackgroundResource(0);
            regTimeIcon.setBackgroundResource(R.drawable.ic_register_light);
            officialPosName.setVisibility(View.GONE);
            levelIconView.setBackgroundResource(0);
            levelIconView.setBackgroundResource(R.drawable.ic_haojie_level_light);
        }
    }

    private void bindTotalStats() {
        String heroNumStr = data.optString("heroNum");
        String skinNumStr = data.optString("skinNum");
        String winRateStr = data.optString("winRate");
        String killNumMaxStr = data.optString("killNum");
        TextView heroNum = (TextView) findViewById(R.id.tgt_myrole_total_heroPoint);
        TextView skinNum = (TextView) findViewById(R.id.tgt_myrole_total_skinNum);
        TextView winRate = (TextView) findViewById(R.id.tgt_myrole_win_rate);
        TextView killNumMax = (TextView) findViewById(R.id.tgt_myrole_kill_num);
        View top = findViewById(R.id.gaptop);
        View bottom = findViewById(R.id.gapbottom);
        // Both gaps are reset to GONE before the position checks. Only the first card then shows
        // the top gap and only the last shows the bottom gap, and a list of one item shows both.
        top.setVisibility(View.GONE);
        bottom.setVisibility(View.GONE);
        heroNum.setText(heroNumStr);
        skinNum.setText(skinNumStr);
        winRate.setText(winRateStr);
        killNumMax.setText(killNumMaxStr);
        if (position == 0) {
            top.setVisibility(View.VISIBLE);
        }
        if (position == itemCount - 1) {
            bottom.setVisibility(View.VISIBLE);
            // A positive dividerHeight replaces the height in the bottom gap's existing layout
            // params; zero or a negative value keeps the height from the layout.
            if (dividerHeight > 0) {
                ViewGroup.LayoutParams params = bottom.getLayoutParams();
                params.height = dividerHeight;
            }
        }
    }
}
