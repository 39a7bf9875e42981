/*
 * Shows a lucky packet's details. Amount, message and the icon come from the JSON in the
 * "PKG_MSG_JSON" extra. A NetSceneLuckyPkgDetail request for the packet's moneyId is then sent,
 * and its result is handled by PkgDetailCallback. The order in onCreate matters: initViews injects
 * the view fields and reads the current game and role, and loadIntentData needs both before it can
 * bind the list or send the request. Both text links open PkgRecordActivity.
 */
package com.tencent.gamehelper.ui.chat.pkg;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.model.GameItem;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.netscene.NetSceneCallback;
import com.tencent.gamehelper.netscene.NetSceneLuckyPkgDetail;
import com.tencent.gamehelper.netscene.NetSceneQueue;
import com.tencent.gamehelper.utils.ViewInject;
import com.tencent.gamehelper.utils.ViewInjector;
import com.tencent.gamehelper.xw.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PkgLuckyActivity extends BaseActivity implements View.OnClickListener {

	@ViewInject(id=R.id.lv_pkg_sent)
	ListView sentListView;
	@ViewInject(id=R.id.pkg_empty_view)
	View emptyView;
	@ViewInject(id=R.id.pkg_progres_bar)
	ProgressBar progressBar;
	@ViewInject(id=R.id.tv_pkg_tips_sent)
	private TextView sentTipsText;
	@ViewInject(id=R.id.tv_pkg_distribute)
	TextView distributeText;
	@ViewInject(id=R.id.tv_pkg_money)
	private TextView moneyText; 
	@ViewInject(id=R.id.tv_pkg_msg)
	private TextView msgText;
	@ViewInject(id=R.id.tv_pkg_rolename)
	private TextView roleNameText;
	@ViewInject(id=R.id.tv_pkg_server)
	private TextView serverText;
	@ViewInject(id=R.id.tv_pkg_area)
	private TextView areaText;
	@ViewInject(id=R.id.tv_pkg_level)
	private TextView levelText;
	@ViewInject(id=R.id.tv_pkg_job)
	private TextView jobText;
	@ViewInject(id=R.id.iv_pkg_ping)
	private ImageView pingIcon;
	@ViewInject(id=R.id.iv_pkg_avatar)
	private ImageView avatarIcon;
	private GameItem currentGame;
	private Role currentRole;
	private String moneyId;
	PkgLuckyAdapter adapter;
	List dataList;
	
	/**
	 * Created once with this activity, so every detail response reaches the same adapter and list
	 * fields.
	 */
	private NetSceneCallback detailCallback = new PkgDetailCallback(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pkg_lucky_detail);
		initViews();
		loadIntentData();
	}
	
	private void initViews() {
		// Must run before any @ViewInject field is touched, since those fields are unset until
		// then.
		ViewInjector.of(this).inject();
		getSupportActionBar().setCustomView(R.layout.pkg_action_bar_layout);
		TextView titleText = (TextView) findViewById(R.id.title);
		titleText.setText(getString(R.string.pkg_mine));
		findViewById(R.id.tv_pkg_record).setOnClickListener(this);
		(findViewById(R.id.back)).setOnClickListener(this);
		sentTipsText.setOnClickListener(this);
		// Either value may be null; requestLuckyDetail then sends nothing.
		currentGame = AccountMgr.getInstance().getCurrentGameInfo();
		currentRole = AccountMgr.getInstance().getCurrentRole();
		if (currentRole != null) {
			roleNameText.setText(currentRole.f_roleName);
			serverText.setText(currentRole.f_serverName);
			areaText.setText(currentRole.f_areaName);
			levelText.setText("Lv" + currentRole.f_stringLevel);
			jobText.setText(currentRole.f_roleJob);
			ImageLoader.getInstance().displayImage(currentRole.f_roleIcon, avatarIcon);
		}
	}
	
	private void loadIntentData() {
		dataList = new ArrayList();
		// The list starts empty and is filled only after the detail response arrives.
		adapter = new PkgLuckyAdapter(getApplicationContext(), dataList);
		sentListView.setAdapter(adapter);
		String pkgMsg = getIntent().getStringExtra("PKG_MSG_JSON");
		// Malformed JSON throws JSONException, which is caught below. In that case the fields stay
		// blank and no detail request is sent, because the request is made inside the try block.
		try {
			JSONObject jsonObject = new JSONObject(pkgMsg);
			// optInt returns 0 when the key is missing or not numeric, so the amount then shows
			// "0".
			int money = jsonObject.optInt("packet");
			moneyText.setText(money+"");
			String msg = jsonObject.optString("message");
			msgText.setText(msg);
			int receiverType = jsonObject.optInt("receiverType");
			// Only a receiverType of 3 shows the icon. Any other value hides it, including the 0
			// that optInt returns for a missing key.
			if (receiverType == 3) {
				pingIcon.setVisibility(View.VISIBLE);
			} else {
				pingIcon.setVisibility(View.GONE);
			}
			moneyId = jsonObject.optString("moneyId");
			requestLuckyDetail();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void requestLuckyDetail() {
		// The request needs both the role id and the game id; without them the list stays empty.
		if (currentGame != null && currentRole != null) {
			NetSceneLuckyPkgDetail netScene = 
					new NetSceneLuckyPkgDetail(currentRole.f_roleId, currentGame.f_gameId, moneyId);
			netScene.setCallback(detailCallback);
	    	NetSceneQueue.getInstance().enqueue(netScene);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.tv_pkg_record:
		// Falls through, so both the record link and the tips text open the record screen.
		case R.id.tv_pkg_tips_sent:
			startActivity(new Intent(this, PkgRecordActivity.class));
			break;
		}
	}

}
