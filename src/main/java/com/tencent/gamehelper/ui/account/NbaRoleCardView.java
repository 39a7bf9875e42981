/*
 * Fills a role card for the basketball game from the JSON role object held by BaseRoleCardView.
 * getLayoutResId picks the home list item for viewType 0 and the detailed NBA layout otherwise.
 * bindContent sets the avatar, name, online icon, area and server line, level, job and club text;
 * for viewType 1 it then calls bindExtraInfo for win stats and edge gaps, and for other types it
 * adjusts the club, bangpai and official views when the layout has them.
 */
package com.tencent.gamehelper.ui.account;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.gamehelper.view.CircleImageView;
import com.tencent.gamehelper.xw.R;

import org.json.JSONObject;

public class NbaRoleCardView extends BaseRoleCardView {

    public NbaRoleCardView(Context context, int viewType) {
        super(context, viewType);
    }

    @Override
    protected int getLayoutResId() {
        // Any nonzero viewType gets the detailed layout, though only viewType 1 fills its extra
        // fields below.
        return viewType == 0 ? R.layout.home_role_list_item : R.layout.item_nba_role;
    }

    @Override
    protected void bindContent() {
        JSONObject jsonObject = data;
        String roleName = jsonObject.optString("roleName", "");
        String level = jsonObject.optString("level", "");
        String jobName = jsonObject.optString("jobName", "");
        String jobShortName = jsonObject.optString("jobShortName", "");//等级职业
        // Only a value of exactly 1 counts as online; a missing key defaults to 0 and shows the
        // offline icon.
        int onLine = jsonObject.optInt("gameOnline", 0);
        String icon = jsonObject.optString("roleIcon", "");//头像
        String bangpai = jsonObject.optString("clubName", "");//帮派
        int areaId = jsonObject.optInt("areaId");
        String strAreaname = jsonObject.optString("areaName", "");
        int serverId = jsonObject.optInt("serverId");
        String strServerName = jsonObject.optString("serverName", "");
        CircleImageView mImgHead = (CircleImageView) findViewById(R.id.tgt_myrole_iv_role_icon);// 头像
        TextView mTvRolename = (TextView) findViewById(R.id.tgt_myrole_tv_role_name);
        // 在线状态图标
        ImageView mImgOnline = (ImageView) findViewById(R.id.tgt_myrole_iv_server);
        //大区名
        TextView mTvAreaname = (TextView) findViewById(R.id.tgt_myrole_tv_server);
        TextView mTvLevelAndJob = (TextView) findViewById(R.id.tgt_myrole_iv_level);// 等级 职业
        TextView mTvLevel = (TextView) findViewById(R.id.tgt_myrole_tv_level);//等级
        TextView mTvJob = (TextView) findViewById(R.id.tgt_myrole_tv_career);//职业
        TextView mTvBangpai = (TextView) findViewById(R.id.tgt_myrole_tv_bangpai);// 帮派

        ImageLoader.getInstance().displayImage(icon, mImgHead, imageOptions);
        mTvRolename.setText(roleName);


        //在线状态
        if (onLine == 1) {
            mImgOnline.setImageResource(R.drawable.zone_server_state_1);
        } else {
            mImgOnline.setImageResource(R.drawable.zone_server_state_2);
        }

        //区服名字
        if ("".equals(strServerName)) {
            mTvAreaname.setText(strAreaname);
        } else {
            mTvAreaname.setText(strAreaname + " " + strServerName);
        }

        mTvLevelAndJob.setText(jobShortName);
        // A missing level still shows the prefix alone, "Lv".
        mTvLevel.setText("Lv" + level);
        mTvJob.setText(jobName);
        mTvBangpai.setText(bangpai);

        // viewType 为 1 时显示额外信息
        if (viewType == 1) {
            bindExtraInfo();
        } else {
            ImageView ivClub = (ImageView) findViewById(R.id.iv_club);
            ImageView ivBangpai = (ImageView) findViewById(R.id.iv_bangpai);
            TextView tvOfficial = (TextView) findViewById(R.id.tgt_myrole_tv_officialPosName);
            // The three views are only changed when all are found in the inflated layout; here the
            // club icon shows and the bangpai icon and official title hide.
            if (ivClub != null && ivBangpai != null && tvOfficial != null) {
                ivClub.setVisibility(View.VISIBLE);
                ivBangpai.setVisibility(View.GONE);
                tvOfficial.setVisibility(View.GONE);
            }
        }
    }

    private void bindExtraInfo() {
        JSONObject jsonObject = data;
        String winRate = jsonObject.optString("winRate");//总胜率
        String gameWin = jsonObject.optString("winCount");//总胜场
        String pos = jsonObject.optString("posName", "");//位置
        TextView mtvWin = (TextView) findViewById(R.id.tgt_myrole_total_win);//总胜场
        TextView mtvWinRate = (TextView) findViewById(R.id.tgt_myrole_tv_win_rate);//总胜率
        TextView mtvJob = (TextView) findViewById(R.id.tgt_myrole_tv_job);//位置
        View topView = findViewById(R.id.gaptop);
        View bottomView = findViewById(R.id.gapbottom);

        // Both gaps are hidden first so a recycled card does not keep gaps from an earlier
        // position.
        topView.setVisibility(View.GONE);
        bottomView.setVisibility(View.GONE);

        mtvWin.setText(gameWin + "");
        // optString without a fallback returns an empty string for a missing key, so an absent win
        // rate shows just "%".
        mtvWinRate.setText(winRate + "%");
        // With no position name the star is removed and the text view is left as it was; otherwise
        // the name shows with a star on its left.
        if (TextUtils.isEmpty(pos)) {
            mtvJob.setCompoundDrawables(null, null, null, null);
        } else {
            mtvJob.setText(pos);
            Resources res = getResources();
            Drawable drawable = res.getDrawable(R.drawable.star);
            // setCompoundDrawables draws nothing without explicit bounds, so the star is sized to
            // its minimum width and height.
            drawable.setBounds(0, 0,
                    drawable.getMinimumWidth(),
                    drawable.getMinimumHeight());
            mtvJob.setCompoundDrawables(drawable, null, null, null);
        }
        // With itemCount 1 the single card is both first and last, so it shows the top and the
        // bottom gap.
        if (position == 0) {
            topView.setVisibility(View.VISIBLE);
        }
        if (position == itemCount - 1) {
            bottomView.setVisibility(View.VISIBLE);
            // A positive dividerHeight from the base class replaces the bottom gap's layout
            // height; zero or less keeps the layout's own height.
            if (dividerHeight > 0) {
                bottomView.getLayoutParams().height = dividerHeight;
            }
        }
    }
}
