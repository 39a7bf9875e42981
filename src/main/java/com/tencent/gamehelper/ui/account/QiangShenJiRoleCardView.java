/*
 * Binds a role card for another game from the inherited data object, with the same layout choice
 * and flow: viewType 0 uses the shared list row and any other value this game's detailed card.
 * bindContent fills the common name, icon, server, level, career and guild views, reading the
 * guild from guildName and the career from careerName. viewType 1 then calls bindExtraInfo for
 * points, kills, kd and assists plus the first and last item gaps; other types restyle the list
 * row's club, guild and level icons.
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
 * 枪神纪视图
 *
 */
public class QiangShenJiRoleCardView extends BaseRoleCardView {

	public QiangShenJiRoleCardView(Context context, int viewType) {
		super(context, viewType);
	}

	@Override
	protected int getLayoutResId() {
		return viewType == 0 ? R.layout.home_role_list_item
				: R.layout.item_qiangshenji_role;
	}

	@Override
	protected void bindContent() {
		String roleName = data.optString("roleName", "");
		String roleIcon = data.optString("roleIcon", "");
		String level = data.optString("level", "");
		String careerName = data.optString("careerName", "");
		int isOnline = data.optInt("gameOnline", 0);
		String guild = data.optString("guildName", "");
		String areaName = data.optString("areaName", "");
		String serverName = data.optString("serverName", "");
		
		CircleImageView cimageview = (CircleImageView) this.findViewById(R.id.tgt_myrole_iv_role_icon);
		TextView roleNameView = (TextView) this.findViewById(R.id.tgt_myrole_tv_role_name);
		ImageView serverState = (ImageView) this.findViewById(R.id.tgt_myrole_iv_server);
		TextView serverView = (TextView) this.findViewById(R.id.tgt_myrole_tv_server);
		TextView levelView = (TextView) this.findViewById(R.id.tgt_myrole_tv_level);
		TextView careerView = (TextView) this.findViewById(R.id.tgt_myrole_tv_career);
		TextView bangpaiName = (TextView) this.findViewById(R.id.tgt_myrole_tv_bangpai);
		
		ImageLoader.getInstance().displayImage(roleIcon, cimageview, imageOptions);
		roleNameView.setText(roleName);
		// A gameOnline of 1 selects the online icon; any other value or a missing key (default 0)
		// selects the other icon.
		if (isOnline == 1) {
			serverState.setImageResource(R.drawable.zone_server_state_1);
		} else {
			serverState.setImageResource(R.drawable.zone_server_state_2);
		}

		// An empty areaName avoids a leading space; areaName "A" and serverName "S1" display as "A
		// S1".
		if ("".equals(areaName)) {
			serverView.setText(serverName);
		} else {
			serverView.setText(areaName + " " + serverName);
		}
		careerView.setText(careerName);
		// A missing level defaults to "", giving a plain "Lv".
		levelView.setText("Lv" + level);
		bangpaiName.setText(guild);
		// Only viewType 1 reads the stat fields; every other viewType, not just 0, takes the
		// list-row branch.
		if (viewType == 1) {
			bindExtraInfo();
		} else {
			ImageView club = (ImageView) this.findViewById(R.id.iv_club);
			ImageView bangpai = (ImageView) this.findViewById(R.id.iv_bangpai);
			TextView officialPosName = (TextView) this.findViewById(R.id.tgt_myrole_tv_officialPosName);
			TextView levelTag = (TextView) this.findViewById(R.id.tgt_myrole_iv_level);
			// All four views must exist in the inflated layout; if any is missing, no restyling
			// happens and the row keeps its layout defaults.
			if (club != null && bangpai != null && officialPosName != null && levelTag != null) {
				club.setVisibility(View.GONE);
				bangpai.setVisibility(View.VISIBLE);
				bangpai.setBackgroundResource(R.drawable.ic_bangpai);
				officialPosName.setVisibility(View.GONE);
				levelTag.setBackgroundResource(0);
				levelTag.setBackgroundResource(R.drawable.ic_qsj_level);
			}
		}
	}

	private void bindExtraInfo() {
		// Missing keys yield empty strings from optString, so each stat view shows blank rather
		// than null.
		String jiFenPoint = data.optString("jiFen");
		String assistPoint = data.optString("assitCount");
		String kill = data.optString("killCount");
		String kd = data.optString("kd");
		TextView totalJiFenPointView = (TextView) findViewById(R.id.tgt_myrole_total_jifenPoint);
		TextView killPointView = (TextView) this.findViewById(R.id.tgt_myrole_total_killPoint);
		TextView kdPointView = (TextView) this.findViewById(R.id.tgt_myrole_total_kdPoint);
		TextView assistPointView = (TextView) this.findViewById(R.id.tgt_myrole_total_assistPoint);
		
		View gaptop = findViewById(R.id.gaptop);
		View gapbottom = findViewById(R.id.gapbottom);
		// Resetting both gaps first keeps a view that was bound earlier at an edge position from
		// showing a stale gap.
		gaptop.setVisibility(View.GONE);
		gapbottom.setVisibility(View.GONE);
		
		totalJiFenPointView.setText(jiFenPoint+"");
		killPointView.setText(kill+"");
		kdPointView.setText(kd+"");
		assistPointView.setText(assistPoint+"");
		
		// A single-item list (itemCount 1) shows both gaps, since position 0 is also the last.
		if (position == 0) {
			gaptop.setVisibility(View.VISIBLE);
		}
		if (position == itemCount - 1) {
			gapbottom.setVisibility(View.VISIBLE);
			// The bottom gap's height is overridden only for a positive dividerHeight; otherwise
			// the layout value stands.
			if (dividerHeight > 0) {
				gapbottom.getLayoutParams().height = dividerHeight;
			}
		}
	}
}
