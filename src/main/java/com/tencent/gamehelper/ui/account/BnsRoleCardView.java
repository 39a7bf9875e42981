/*
 * Card for one game's role that fills name, avatar, online state, server, job, level and guild
 * from the shared data object. viewType 0 uses the home list layout and switches its badges to the
 * guild icon. Any other value uses the item layout, and viewType 1 also sets the top and bottom
 * gaps from position and itemCount.
 */
package com.tencent.gamehelper.ui.account;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.gamehelper.view.CircleImageView;
import com.tencent.gamehelper.xw.R;

public class BnsRoleCardView extends BaseRoleCardView {

    public BnsRoleCardView(Context context, int viewType) {
        super(context, viewType);
    }

    @Override
    protected int getLayoutResId() {
        if (viewType == 0) {
            return R.layout.home_role_list_item;
        }
        return R.layout.item_bns_role;
    }

    @Override
    protected void bindContent() {
        // Every field falls back to an empty string or 0 when absent, so missing keys show as
        // blank text or defaults instead of failing.
        String roleName = data.optString("roleName", "");
        int job = data.optInt("job", 0);
        String level = data.optString("level", "");
        String jobName = data.optString("jobName", "");
        int gameOnline = data.optInt("gameOnline", 0);
        String roleIcon = data.optString("roleIcon", "");
        String areaName = data.optString("areaName", "");
        String serverName = data.optString("serverName", "");
        String guildName = data.optString("guildName", "");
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
        // Only a gameOnline of 1 shows the first server-state drawable; 0, a missing key or any
        // other number shows the second.
        if (gameOnline == 1) {
            serverStateView.setImageResource(R.drawable.zone_server_state_1);
        } else {
            serverStateView.setImageResource(R.drawable.zone_server_state_2);
        }
        // With an area, the label reads area, space, server: areaName "A1" and serverName "S2"
        // give "A1 S2". Without an area it is just the server name.
        if ("".equals(areaName)) {
            serverView.setText(serverName);
        } else {
            serverView.setText(areaName + " " + serverName);
        }
        careerView.setText(jobName);
        levelView.setText("Lv" + level);
        guildView.setText(guildName);
        // Job icons are looked up by "bns" plus the job number, so job 3 gives "bns3". A missing
        // job defaults to 0, and any unmapped key falls back to R.drawable.bns1.
        if (SkinIconMap.icons.get("bns" + job) != null) {
            levelIconView.setBackgroundResource(SkinIconMap.icons.get("bns" + job));
        } else {
            levelIconView.setBackgroundResource(R.drawable.bns1);
        }

        if (viewType == 1) {
            setupDividers();
        } else {
            ImageView clubView = (ImageView)this.findViewById(R.id.iv_club);
            ImageView bangpaiView = (ImageView) this.findViewById(R.id.iv_bangpai);
            TextView officialPosView = (TextView) this.findViewById(R.id.tgt_myrole_tv_officialPosName);
            // All three views are null-checked, so a layout lacking any of them leaves the badges
            // untouched.
            if ((clubView != null) && (bangpaiView != null) && (officialPosView != null)) {
                clubView.setVisibility(GONE);
                bangpaiView.setVisibility(VISIBLE);
                bangpaiView.setBackgroundResource(R.drawable.ic_bangpai);
                officialPosView.setVisibility(GONE);
            }
        }
    }

    /**
     * Hides both gaps, then shows the top gap only on the first card and the bottom gap only on
     * the last. With itemCount 3, position 0 gets the top gap and position 2 the bottom; a single
     * card with itemCount 1 gets both.
     */
    private void setupDividers() {
        View gapTopView = this.findViewById(R.id.gaptop);
        View gapBottomView = this.findViewById(R.id.gapbottom);
        gapTopView.setVisibility(GONE);
        gapBottomView.setVisibility(GONE);
        if (position == 0) {
            gapTopView.setVisibility(VISIBLE);
        }
        if (position == itemCount - 1) {
            gapBottomView.setVisibility(VISIBLE);
            if (dividerHeight > 0) {
                // The height is written into the existing layout params object, and only for a
                // positive dividerHeight.
                gapBottomView.getLayoutParams().height = dividerHeight;
            }
        }
    }
}
