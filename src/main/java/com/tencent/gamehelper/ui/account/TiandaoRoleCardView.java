/*
 * Renders one game role as a card. bindContent fills the header views from the inherited data
 * object: icon, name, online state, server, career name, level and family name. It then picks a
 * career icon by looking up the numeric career id in SkinIconMap. When viewType is 1,
 * bindTotalStats fills the currency and points totals. For any other viewType the faction icon is
 * shown and the club and title views are hidden. getLayoutResId uses the same viewType, so the
 * chosen layout must hold the ids each branch looks up.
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

public class TiandaoRoleCardView extends BaseRoleCardView {
    public TiandaoRoleCardView(Context context, int viewType) {
        super(context, viewType);
    }

    @Override
    protected int getLayoutResId() {
        // A viewType of 0 uses the shared home list layout; any other value uses this game's own
        // item layout.
        return viewType == 0 ?
                R.layout.home_role_list_item : R.layout.item_tiandao_role;
    }

    @Override
    protected void bindContent() {
        String roleName = data.optString("roleName", "");
        // The career is read twice: as an int id that only drives the icon lookup, and as
        // careerName under a separate key for the shown text.
        int forceId = data.optInt("career", 0);
        String dutyLev = data.optString("level", "");
        String forceName = data.optString("careerName", "");
        int gameOnline = data.optInt("gameOnline", 0);
        String rolePic = data.optString("roleIcon", "");
        String serverZone = data.optString("areaName", "");
        String serverName = data.optString("serverName", "");
        String bangpainame = data.optString("familyName", "");

        TextView bangpaiText = (TextView) findViewById(R.id.tgt_myrole_tv_bangpai);
        CircleImageView roleIcon = (CircleImageView) findViewById(R.id.tgt_myrole_iv_role_icon);
        TextView roleNameView = (TextView) findViewById(R.id.tgt_myrole_tv_role_name);
        ImageView roleOnlieView = (ImageView) findViewById(R.id.tgt_myrole_iv_server);
        TextView serverNameView = (TextView) findViewById(R.id.tgt_myrole_tv_server);
        TextView forceView = (TextView) findViewById(R.id.tgt_myrole_iv_level);
        TextView forceNameView = (TextView) findViewById(R.id.tgt_myrole_tv_career);
        TextView dutyLevText = (TextView) findViewById(R.id.tgt_myrole_tv_level);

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

        forceNameView.setText(forceName);

        // Level "30" shows as "Lv30"; a missing level leaves just "Lv".
        dutyLevText.setText("Lv" + dutyLev);

        bangpaiText.setText(bangpainame);


        // Looks up "tiandao" plus the career id, e.g. 3 gives "tiandao3". The stored value is the
        // drawable id. With no entry, tiandao0 is used.
        if (SkinIconMap.icons.get("tiandao" + forceId) != null) {
            forceView.setBackgroundResource(SkinIconMap.icons.get("tiandao" + forceId));
        } else {
            forceView.setBackgroundResource(R.drawable.tiandao0);
        }

        // viewType 1 binds the totals; every other value, including 0, takes the else branch.
        if (viewType == 1) {
            bindTotalStats();
        } else {
            ImageView clubIcon = (ImageView) findViewById(R.id.iv_club);
            ImageView bangpaiIcon = (ImageView) findViewById(R.id.iv_bangpai);
            TextView officialPosName = (TextView) findViewById(R.id.tgt_myrole_tv_officialPosName);
            // Ends the method quietly when the inflated layout lacks any of these views. The
            // career icon has already been set above, so it is not checked here.
            if (clubIcon == null || bangpaiIcon == null || officialPosName == null) {
                return;
            }
            clubIcon.setVisibility(View.GONE);
            bangpaiIcon.setVisibility(View.VISIBLE);
            bangpaiIcon.setBackgroundResource(R.drawable.ic_bangpai);
            officialPosName.setVisibility(View.GONE);
        }
    }

    private void bindTotalStats() {
        String yinliangStr = data.optString("yinLiang");
        String suiyinStr = data.optString("suiYin");
        String dianjuanStr = data.optString("dianQuan");
        String jifenStr = data.optString("jiFen");
        TextView jifenView = (TextView) findViewById(R.id.tgt_myrole_total_jiFen);
        TextView dianjuanView = (TextView) findViewById(R.id.tgt_myrole_total_dianjuan);
        TextView suiyinView = (TextView) findViewById(R.id.tgt_myrole_total_suiyin);
        TextView yinliangView = (TextView) findViewById(R.id.tgt_myrole_total_yinliang);
        View top = findViewById(R.id.gaptop);
        View bottom = findViewById(R.id.gapbottom);
        // Both gaps are reset to GONE before the position checks. Only the first card then shows
        // the top gap and only the last shows the bottom gap, and a single-item list shows both.
        top.setVisibility(View.GONE);
        bottom.setVisibility(View.GONE);
        jifenView.setText(jifenStr);
        dianjuanView.setText("" + dianjuanStr);
        yinliangView.setText("" + yinliangStr);
        suiyinView.setText("" + suiyinStr);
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
