/*
 * Fills a role card for the Nizhan game from the JSON role object held by BaseRoleCardView, in the
 * same pattern as the other card views. getLayoutResId chooses the home list item for viewType 0
 * and the Nizhan layout otherwise. bindContent sets avatar, name, online icon, area and server
 * line, career, level, clan and a job icon looked up in SkinIconMap; viewType 1 adds the four stat
 * fields and edge gaps, and other types switch the header to the bangpai icon with the ic_club_cod
 * background.
 */
package com.tencent.gamehelper.ui.account;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.gamehelper.view.CircleImageView;
import com.tencent.gamehelper.xw.R;

import org.json.JSONObject;

public class NizhanRoleCardView extends BaseRoleCardView {
    public NizhanRoleCardView(Context context, int viewType) {
        super(context, viewType);
    }

    @Override
    protected int getLayoutResId() {
        return viewType == 0 ? R.layout.home_role_list_item : R.layout.item_nizhan_role;
    }

    @Override
    protected void bindContent() {
        JSONObject jsonObject = data;
        String roleName = jsonObject.optString("roleName", "");
        // The numeric job is used only to build the SkinIconMap key for the job icon; a missing
        // value gives 0.
        int profession = jsonObject.optInt("job",0);
        String level = jsonObject.optString("level", "");
        String jobName = jsonObject.optString("jobName", "");
        int onLine = jsonObject.optInt("gameOnline", 0);
        String icon = jsonObject.optString("roleIcon", "");//头像
        // serverName is shown after areaName. The clan name goes into the bangpai text view.
        String serverName = jsonObject.optString("serverName", "");//区名
        String clanName =  jsonObject.optString("clanName", "");//帮派名
        TextView mTvBangpai = (TextView) findViewById(R.id.tgt_myrole_tv_bangpai);//帮派
        CircleImageView mImgHead = (CircleImageView) findViewById(R.id.tgt_myrole_iv_role_icon);// 头像
        TextView mTvRolename = (TextView) findViewById(R.id.tgt_myrole_tv_role_name);
        // 在线状态图标
        ImageView mImgOnline = (ImageView) findViewById(R.id.tgt_myrole_iv_server);
        //大区名
        TextView mTvAreaname = (TextView) findViewById(R.id.tgt_myrole_tv_server);
        TextView mTvJobIcon = (TextView) findViewById(R.id.tgt_myrole_iv_level);// 职业图标
        TextView mTvCareer = (TextView) findViewById(R.id.tgt_myrole_tv_career);//职业名
        TextView mTvLevel = (TextView) findViewById(R.id.tgt_myrole_tv_level);//等级
        ImageLoader.getInstance().displayImage(icon, mImgHead, imageOptions);
        mTvRolename.setText(roleName);
        //在线状态
        if (onLine == 1) {
            mImgOnline.setImageResource(R.drawable.zone_server_state_1);
        } else {
            mImgOnline.setImageResource(R.drawable.zone_server_state_2);
        }
        //区服名字
        String strAreaname = jsonObject.optString("areaName", "");
        // Unlike the NBA card, the check is on the area name: an empty area shows only serverName,
        // while area "East" with an empty server still gives "East " with a trailing space.
        if ("".equals(strAreaname)) {
            mTvAreaname.setText(serverName);
        } else {
            mTvAreaname.setText(strAreaname + " " + serverName);
        }
        mTvCareer.setText(jobName);
        mTvLevel.setText("Lv" + level);//等级
        mTvBangpai.setText(clanName + "");//帮派信息
        if (onLine == 1) {
            mImgOnline.setImageResource(R.drawable.zone_server_state_1);
        } else {
            mImgOnline.setImageResource(R.drawable.zone_server_state_2);
        }
        // Keys are "nz" followed by the job number, so job 3 looks up "nz3"; a key with no entry
        // falls back to the nz1 drawable.
        if (SkinIconMap.icons.get("nz" + profession) != null) {
            mTvJobIcon.setBackgroundResource(SkinIconMap.icons.get("nz" + profession));
        } else {
            mTvJobIcon.setBackgroundResource(R.drawable.nz1);
        }

        // viewType 为 1 时显示额外信息
        if (viewType == 1) {
            bindExtraInfo();
        } else {
            // The header views are only changed when all three exist in the inflated layout; the
            // club icon hides and the bangpai icon shows with ic_club_cod.
            ImageView ivClub = (ImageView) findViewById(R.id.iv_club);
            ImageView ivBangpai = (ImageView) findViewById(R.id.iv_bangpai);
            TextView tvOfficial = (TextView) findViewById(R.id.tgt_myrole_tv_officialPosName);
            if (ivClub != null && ivBangpai != null && tvOfficial != null) {
                ivClub.setVisibility(View.GONE);
                ivBangpai.setVisibility(View.VISIBLE);
                ivBangpai.setBackgroundResource(R.drawable.ic_club_cod);
                tvOfficial.setVisibility(View.GONE);
            }
        }
    }

    private void bindExtraInfo() {
        JSONObject jsonObject = data;
        // Missing keys read as empty strings, so the matching text views show blank values.
        String winRate = jsonObject.optString("winRate", "");
        String gameWin = jsonObject.optString("winCount");
        String kill = jsonObject.optString("kill");
        String kd = jsonObject.optString("kd");
        TextView mtvJf = (TextView) findViewById(R.id.tgt_myrole_total_jifen);//累积恩怨积分
        TextView mtvRank = (TextView) findViewById(R.id.tgt_myrole_total_ranking);//本周服区排行
        TextView mtvWeekRanking = (TextView) findViewById(R.id.tgt_myrole_total_individualRanking);//个人周排名
        TextView mtvKd = (TextView) findViewById(R.id.tgt_myrole_total_kd);//KD
        View topView = findViewById(R.id.gaptop);
        View bottomView = findViewById(R.id.gapbottom);

        // Both gaps are hidden first so a recycled card only shows the gaps that match its current
        // position.
        topView.setVisibility(View.GONE);
        bottomView.setVisibility(View.GONE);

        // The JSON fields land in these views: kill in the total score, winRate in the personal
        // weekly ranking, winCount in the server ranking and kd in the KD view.
        mtvJf.setText(kill + "");//累积恩怨积分
        mtvWeekRanking.setText(winRate + "");//个人周排名
        mtvRank.setText(gameWin + "");//本周服区排行
        mtvKd.setText(kd+"");//KD

        // The first card shows the top gap and the last shows the bottom one; with itemCount 1 the
        // single card shows both.
        if (position == 0) {
            topView.setVisibility(View.VISIBLE);
        }
        if (position == itemCount - 1) {
            bottomView.setVisibility(View.VISIBLE);
            // A positive dividerHeight overrides the bottom gap's height; otherwise the layout
            // height stays.
            if (dividerHeight > 0) {
                bottomView.getLayoutParams().height = dividerHeight;
            }
        }
    }
}
