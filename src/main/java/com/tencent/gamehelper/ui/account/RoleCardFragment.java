/*
 * Shows role cards either for the signed-in user or, when the launching intent sets the friends
 * flag, for another user. On view creation, initViews reads the mode and user id and finishes the
 * host activity if there is no current game or user id. onReload then fills displayRoleIds: from
 * RoleManager in the own view, or through a queued GetRoleCardScene handled by a
 * RoleRequestCallback built with this fragment. showRoleCardList hands the ids to a child
 * RoleCardListFragment. An EventCenter registered in onCreateView and cleared in onDestroy sends
 * game-switch and role add, delete and modify events back to the UI thread.
 */
package com.tencent.gamehelper.ui.account;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.meetme.android.horizontallistview.HorizontalListView;
import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.event.EventCenter;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.event.EventListener;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.RoleManager;
import com.tencent.gamehelper.model.GameItem;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.netscene.GetRoleCardScene;
import com.tencent.gamehelper.netscene.NetSceneCallback;
import com.tencent.gamehelper.netscene.NetSceneQueue;
import com.tencent.gamehelper.ui.main.BaseContentFragment;
import com.tencent.gamehelper.ui.main.MainActivity;
import com.tencent.gamehelper.ui.personhomepage.PersonalHomePageActivity;
import com.tencent.gamehelper.ui.personhomepage.RoleCardListFragment;
import com.tencent.gamehelper.ui.signin.adapter.RoleAccountAdapter;
import com.tencent.gamehelper.xw.R;
import com.tencent.gamehelper.utils.NumberUtil;
import com.tencent.gamehelper.config.ConfigManager;
import com.tencent.gamehelper.stats.HomepageStats;
import com.tencent.skin.SkinManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RoleCardFragment extends BaseContentFragment implements View.OnClickListener, EventListener {

	ImageView leftImage;
	ImageView rightImage;
	/** 小号管理按钮 **/
	private TextView settingText;
	// 大小号横条
	HorizontalListView accountListView;
	// 大小号adapter
	RoleAccountAdapter accountAdapter;

	private String userId;
	/**
	 * Ids of the roles to show, stored as Long. Every refresh clears and rebuilds this list, and
	 * showRoleCardList passes it to the child list fragment.
	 */
	List displayRoleIds = new ArrayList();
	public Map roleMap = new HashMap();
	int gameId;
	/**
	 * Set once in initViews from the intent. refreshRoleList uses it to choose between local roles
	 * and a network request.
	 */
	boolean isFriendsView;
	private EventCenter eventCenter;
	ProgressBar progressBar;
	private RoleCardListFragment roleCardListFragment;
	private BaseActivity baseActivity;

	// 大小号列表的条目点击监听器
	private AdapterView.OnItemClickListener itemClickListener = new RoleCardItemClickListener(this);
	
	private View.OnClickListener clickListener = new RoleCardClickListener(this);

	/**
	 * Attached to every GetRoleCardScene that requestRoles queues.
	 */
	NetSceneCallback netSceneCallback = new RoleRequestCallback(this);

	@Override
	public void eventProc(EventId id, Object param) {
		switch (id) {
		case ON_GAME_SELECT_CHANGED:
			Activity activity = getActivity();
			if (null != activity) {
				activity.runOnUiThread(new EventGameRunnable(this));
			}
			break;
		case ON_STG_ROLE_ADD:
		case ON_STG_ROLE_DEL:
		case ON_STG_ROLE_MOD:
			// Role storage changes are acted on only while the fragment is visible and attached.
			// runOnUiThread moves the refresh to the UI thread, whatever thread delivered the
			// event.
			if (isFragmentVisible && null != getActivity()) {
				getActivity().runOnUiThread(new EventRefreshRunnable(this));
			}
			break;
		default:
			break;
		}
	}

	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// The layout is inflated with a null root, so it is not measured against a parent here;
		// the lint check is suppressed for that reason.
		View view = inflater.inflate(R.layout.fragment_role_card, null);
		// A new EventCenter is made per view creation, and onDestroy drops all its registrations
		// through unregisterAll.
		eventCenter = new EventCenter();
		eventCenter.register(EventId.ON_STG_ROLE_ADD, this);
		eventCenter.register(EventId.ON_STG_ROLE_MOD, this);
		eventCenter.register(EventId.ON_STG_ROLE_DEL, this);
		eventCenter.register(EventId.ON_GAME_SELECT_CHANGED, this);
		HomepageStats.reportRoleCardShow();
		return view;
	}

	@Override
	public void onReload() {
		refreshRoleList();
	}

	@Override
	public void onDestroy() {
		eventCenter.unregisterAll();
		HomepageStats.reportRoleCardHide();
		super.onDestroy();
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		initViews();
		// initViews must run before onReload, because refreshRoleList depends on isFriendsView,
		// userId and, in the own view, the accountAdapter set up there.
		onReload();
		SkinManager.getInstance().applySkin(R.layout.fragment_role_card,getView());
	}

	public void initViews() {
		// The cast assumes the host is a BaseActivity. The action bar is hidden because the layout
		// carries its own title view.
		baseActivity = (BaseActivity) getActivity();
		if (baseActivity.getSupportActionBar() != null) {
			baseActivity.getSupportActionBar().hide();
		}
		View view = getView();
		progressBar = (ProgressBar) view.findViewById(R.id.progressbar);
		progressBar.setVisibility(View.VISIBLE);
		isFriendsView = baseActivity.getIntent().getBooleanExtra("SHOW_FRIENDS_ROLE_CARD", false);
		TextView titleView = (TextView) view.findViewById(R.id.tgt_fragment_title);
		if (!isFriendsView) {
			userId = ConfigManager.getInstance().getString("user_id");
			view.findViewById(R.id.account_view).setVisibility(View.VISIBLE);
			view.findViewById(R.id.function).setVisibility(View.VISIBLE);
			titleView.setText("我的角色");
			// Inside MainActivity a small avatar is shown. In any other host a back button is
			// shown instead.
			if (isInMainActivity(getActivity())) {
				view.findViewById(R.id.tgt_id_rolecard_small_avatar).setVisibility(View.VISIBLE);
				view.findViewById(R.id.tgt_id_rolecard_small_avatar).setOnClickListener(new AvatarClickListener(this));
			} else {
				view.findViewById(R.id.back).setVisibility(View.VISIBLE);
				view.findViewById(R.id.back).setOnClickListener(new BackClickListener(this));
			}
			view.findViewById(R.id.function).setOnClickListener(this);

			View accountView = view.findViewById(R.id.account_view);
			leftImage = (ImageView) accountView.findViewById(R.id.imgLeft);
			rightImage = (ImageView) accountView.findViewById(R.id.imgRight);

			settingText = (TextView) accountView.findViewById(R.id.setting_text);

			settingText.setText("大小号管理");

			settingText.setOnClickListener(clickListener);

			accountListView = (HorizontalListView) accountView.findViewById(R.id.horizontal_listview);
			// The adapter is built with mode 1, and refreshRoleList passes the same 1 to setData.
			accountAdapter = new RoleAccountAdapter(getActivity(), 1);
			accountAdapter.initialize();
			accountAdapter.setHeader("大小号管理");
			accountListView.setAdapter(accountAdapter);
			accountListView.setOnItemClickListener(itemClickListener);
			setupListView();
		} else {
			userId = baseActivity.getIntent().getStringExtra("SHOW_USER_ID");
			titleView.setText("好友角色");
			view.findViewById(R.id.function).setVisibility(View.GONE);
			view.findViewById(R.id.account_view).setVisibility(View.GONE);

		}
		GameItem gameItem = AccountMgr.getInstance().getCurrentGameInfo();
		// With no current game or no user id, the host activity is finished. In that case gameId
		// keeps its earlier value, which is 0 on the first run.
		if (gameItem == null || TextUtils.isEmpty(userId)) {
			baseActivity.finish();
		} else {
			gameId = gameItem.f_gameId;
		}
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		switch (id) {
		case R.id.function:
			Intent intent = new Intent(getActivity(), PersonalHomePageActivity.class);
			// This opens the home page of the signed-in platform account, not the userId field.
			// The id string is turned into a long. Nothing happens when there is no platform info.
			AccountMgr.PlatformAccountInfo platformInfo = AccountMgr.getInstance().getPlatformAccountInfo();
			if (platformInfo != null) {
				intent.putExtra("personal_homepage_user_id", NumberUtil.toLong(platformInfo.userId));
				startActivity(intent);
				HomepageStats.reportRoleCardHomepageClick();
			}
			break;
		}
	}

	/** 刷新角色列表 **/
	final void refreshRoleList() {
		// 清除原有的角色数据
		if (isFriendsView) {
			// The friends path only queues the request; showRoleCardList is not called from here.
			displayRoleIds.clear();
			// 网络请求获取角色
			requestRoles();
		} else {
			displayRoleIds.clear();
			// The current game is read again on every refresh, so gameId follows game switches.
			GameItem item = AccountMgr.getInstance().getCurrentGameInfo();
			if (item == null) {
				return;
			}
			gameId = item.f_gameId;
			List accountList = RoleManager.getInstance().getAccountsByGameId(gameId);
			// 更新大小号列表
			if (accountList != null && accountAdapter != null) {
				accountAdapter.setData(accountList, 1);
				accountAdapter.notifyDataSetChanged();
			}
			List roleList = RoleManager.getInstance().getRolesByGameId(item.f_gameId);
			// Only roles with f_display == 1 are kept. For example, roles with flags 1, 0, 1 give
			// two ids.
			for (int i = 0; i < roleList.size(); i++) {
				Role role = (Role) roleList.get(i);
				if (role.f_display == 1) {
					displayRoleIds.add(Long.valueOf(role.f_roleId));
				}
			}
			showRoleCardList();
		}
	}

	private void setupListView() {
		accountListView.setScrollContainer(true);
		// Scroll state changes are handled by a ScrollStateListener built with this fragment.
		accountListView.setOnScrollStateChangedListener(new ScrollStateListener(this));
	}

	final void openRoleManage() {
		// No game extra is passed, so RoleManageActivity falls back to the current game.
		Intent intent = new Intent(getActivity(), RoleManageActivity.class);
		getActivity().startActivity(intent);
	}

	final MainActivity getMainActivity() {
		// This cast is valid only while the fragment is hosted by MainActivity.
		return (MainActivity) getActivity();
	}

	private void requestRoles() {
		// The request is keyed by userId alone, and its result arrives through netSceneCallback.
		GetRoleCardScene getRoleCardScene = new GetRoleCardScene(userId);
		getRoleCardScene.setCallback(netSceneCallback);
		NetSceneQueue.getInstance().enqueue(getRoleCardScene);
	}

	public void showRoleCardList() {
		// The spinner is hidden whether or not any card is shown.
		progressBar.setVisibility(View.GONE);
		if (baseActivity != null) {
			if (displayRoleIds.size() > 0) {
				// Each call builds a new child fragment and replaces the previous one. The last
				// argument is true only in the own view. commitAllowingStateLoss avoids an
				// exception when this runs after the state has been saved, but the change may then
				// be lost on restore.
				roleCardListFragment = RoleCardListFragment.newInstance(userId, gameId, displayRoleIds, true, null, !isFriendsView);
				baseActivity.getSupportFragmentManager().beginTransaction().replace(R.id.role_card_view, roleCardListFragment)
						.commitAllowingStateLoss();
			} else {
				// With no displayable role, the toast is shown and any card list shown before
				// stays in place.
				showToast("没有可以展示的角色卡");
			}
		}
	}
}
