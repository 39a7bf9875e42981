/*
 * Binds one game role's JSON fields from the inherited data object into a role card whose layout
 * depends on viewType. getLayoutResId picks the compact list row for viewType 0 and the game's
 * detailed card for any other value. bindContent fills the shared name, icon, server, level, title
 * and guild views, then either calls bindExtraInfo for viewType 1 or restyles the list row's icons
 * for every other type. bindExtraInfo adds score and level values, shows the ticket only for roles
 * RoleManager lists under skinType, and toggles edge gaps from position and itemCount.
 */
package com.tencent.gamehelper.ui.account;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.gamehelper.manager.RoleManager;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.utils.NumberUtil;
import com.tencent.gamehelper.view.CircleImageView;
import com.tencent.gamehelper.xw.R;

import java.util.List;

public class QQXuanWuRoleCardView extends BaseRoleCardView {

	public QQXuanWuRoleCardView(Context context, int viewType) {
		super(context, viewType);
	}

	@Override
	protected int getLayoutResId() {
		// Any viewType other than 0, including 1, selects the detailed layout, which is the only
		// case where bindExtraInfo's views are looked up.
		return viewType == 0 ? R.layout.home_role_list_item
				: R.layout.item_qqxuanwu_role;
	}

	@Override
	protected void bindContent() {
		String roleName = data.optString("roleName", "");
		String roleIcon = data.optString("roleIcon", "");
		String level = data.optString("level", "");
		String title = data.optString("title", "");
		int isOnline = data.optInt("gameOnline", 0);
		String guild = data.optString("guild", "");
		String areaName = data.optString("areaName", "");
		String serverName = data.optString("serverName", "");
		
		CircleImageView cimageview = (CircleImageView) this.findViewById(R.id.tgt_myrole_iv_role_icon);
		TextView roleNameView = (TextView) this.findViewById(R.id.tgt_myrole_tv_role_name);
		ImageView serverState = (ImageView) this.findViewById(R.id.tgt_myrole_iv_server);
		TextView serverView = (TextView) this.findViewById(R.id.tgt_myrole_tv_server);
		TextView levelView = (TextView) this.findViewById(R.id.tgt_myrole_tv_level);
		TextView careerView = (TextView) this.findViewById(R.id.tgt_myrole_tv_career);
		TextView bangpaiName = (TextView) this.findViewById(R.id.tgt_myrole_tv_bangpai);
		// 等级标
		TextView levelTag = (TextView) this.findViewById(R.id.tgt_myrole_iv_level);

		ImageLoader.getInstance().displayImage(roleIcon, cimageview, imageOptions);
		roleNameView.setText(roleName);
		// A gameOnline of 1 shows the online state icon; any other value, or a missing key
		// defaulting to 0, shows the other icon.
		if (isOnline == 1) {
			serverState.setImageResource(R.drawable.zone_server_state_1);
		} else {
			serverState.setImageResource(R.drawable.zone_server_state_2);
		}

		// An empty area name shows only the server name, so no leading space appears; areaName "A"
		// with serverName "S1" gives "A S1".
		if ("".equals(areaName)) {
			serverView.setText(serverName);
		} else {
			serverView.setText(areaName + " " + serverName);
		}
		careerView.setText(title);
		// level defaults to "", so a missing level still renders as just "Lv".
		levelView.setText("Lv" + level);
		bangpaiName.setText(guild);
		// Only viewType 1 gets the extra stats; every other type, including 0, takes the list-row
		// branch.
		if (viewType == 1) {
			bindExtraInfo();
		} else {
			ImageView club = (ImageView) this.findViewById(R.id.iv_club);
			ImageView bangpai = (ImageView) this.findViewById(R.id.iv_bangpai);
			TextView officialPosName = (TextView) this.findViewById(R.id.tgt_myrole_tv_officialPosName);
			// These views may be absent from the inflated layout; if any of the three is missing
			// the row keeps its default styling.
			if (club != null && bangpai != null && officialPosName != null) {
				club.setVisibility(View.GONE);
				bangpai.setVisibility(View.VISIBLE);
				bangpai.setBackgroundResource(R.drawable.ic_bangpai);
				officialPosName.setVisibility(View.GONE);
				levelTag.setBackgroundResource(0);
				levelTag.setBackgroundResource(R.drawable.ic_qqxuanwu_level);
			}
			
		}
	}

	private void bindExtraInfo() {
		// optString without a default gives an empty string for a missing key, so these values are
		// never null.
		String hgLevel = data.optString("hglevel");
		String ticket = data.optString("ticket");
		String xwScore = data.optString("xwscore");
		TextView xwscoreView = (TextView) findViewById(R.id.tgt_myrole_total_xwscore);
		TextView hglevl = (TextView) this.findViewById(R.id.tgt_myrole_tv_hglevel);
		TextView ticketTxt = (TextView) this.findViewById(R.id.tgt_myrole_tv_ticket);
		xwscoreView.setText(xwScore);
		hglevl.setText(hgLevel);
		long roleId = NumberUtil.toLong(data.optString("roleId"));
		// the ticket is only shown for roles bound to the current account
		boolean ticketFlag = false;
		// A null role list, or no role whose f_roleId equals the parsed roleId, leaves ticketFlag
		// false and the ticket shows "-".
		List<Role> roles = RoleManager.getInstance().getRolesByGameId(skinType);
		if (roles != null) {
			for (Role role : roles) {
				if (roleId == role.f_roleId) {
					ticketFlag = true;
					break;
				}
			}
		}
		if (!ticketFlag) {
			ticketTxt.setText("-");
		} else {
			ticketTxt.setText(ticket);
		}
		
		View gaptop = findViewById(R.id.gaptop);
		View gapbottom = findViewById(R.id.gapbottom);
		// Both gaps are hidden before the position checks so a view bound earlier at an edge
		// position does not keep a visible gap.
		gaptop.setVisibility(View.GONE);
		gapbottom.setVisibility(View.GONE);
		// With itemCount 1, position 0 is both first and last, so both gaps show.
		if (position == 0) {
			gaptop.setVisibility(View.VISIBLE);
		}
		if (position == itemCount - 1) {
			gapbottom.setVisibility(View.VISIBLE);
			// The bottom gap keeps the layout's own height unless dividerHeight is positive.
			if (dividerHeight > 0) {
				gapbottom.getLayoutParams().height = dividerHeight;
			}
		}
	}
}
