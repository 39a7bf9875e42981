/*
 * Shows a two-column screen for binding extra accounts to a game: the left list holds bound
 * accounts with an add-account footer, and the right list holds roles with an add-role footer and
 * a tip footer. onCreateView inflates the layout, registers events and builds the lists only on
 * its first call, then hands back the same root view on later calls. onViewCreated and onRefresh
 * both go through reloadData, which resolves gameId and posts a role-list refresh to the UI
 * thread. A successful login result (request 100) is turned into a uin and queued as a
 * BindMinorAccountScene whose reply goes to netCallback, and role add, modify and delete events
 * trigger the same refresh.
 */
package com.tencent.gamehelper.ui.account;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.tencent.gamehelper.config.ConfigManager;
import com.tencent.gamehelper.event.EventCenter;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.event.EventListener;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.model.GameItem;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.netscene.BindMinorAccountScene;
import com.tencent.gamehelper.netscene.NetSceneCallback;
import com.tencent.gamehelper.netscene.NetSceneQueue;
import com.tencent.gamehelper.ui.main.BaseContentFragment;
import com.tencent.gamehelper.utils.NumberUtil;
import com.tencent.gamehelper.xw.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import oicq.wlogin_sdk.request.Ticket;
import oicq.wlogin_sdk.request.WtloginHelper;
import oicq.wlogin_sdk.sharemem.WloginLoginInfo;
import oicq.wlogin_sdk.tools.util;

public class MainMinorAccountFragment extends BaseContentFragment implements EventListener {
	
	/**
	 * Stays -1 until initGameId resolves a game; volatile because the value is read when bind
	 * requests are built and may be touched from other threads.
	 */
	volatile int gameId = -1;
	Role selectedRole;
	Role pendingRole;
	LayoutInflater layoutInflater;
	/**
	 * Bound accounts backing the left list; its size is compared with maxAccountCount to decide
	 * whether the add footer shows.
	 */
	List accountList = new ArrayList();
	Map roleMap = new HashMap();
	PopupWindow popupWindow;
	ListView leftList;
	ListView rightList;
	AccountListAdapter leftAdapter;
	RoleListAdapter rightAdapter;
	private View accountFootView;
	private View roleFootView;
	private View rootView;
	private EventCenter eventCenter;

	/**
	 * 每个游戏的小号总存储数量
	 */
	private int maxAccountCount = 6;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		//界面重建时复用之前创建的根布局
		View view;
		// Reusing the retained root requires detaching it from its previous parent first, because
		// an Android view cannot be added to a second parent.
		if(rootView != null) {
			ViewGroup parent = (ViewGroup)rootView.getParent();
			if(parent != null) {
				parent.removeView(rootView);
			}
			view = rootView;
		} else {
			view = inflater.inflate(R.layout.main_minor_account_fragment_layout, container, false);
			rootView = view;
			layoutInflater = inflater;
			maxAccountCount = ConfigManager.getInstance().getInt("max_small_uin_num");

			// The private EventCenter and its three registrations are created only with the first
			// root view, so reused views never register twice; onDestroy removes them.
			eventCenter = new EventCenter();
			eventCenter.register(EventId.ON_STG_ROLE_ADD, this);
			eventCenter.register(EventId.ON_STG_ROLE_MOD, this);
			eventCenter.register(EventId.ON_STG_ROLE_DEL, this);

			initGameId();
			
			initViews(view);
			
		}
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		reloadData();
	}

	private void initGameId () {
		// A positive game id held by RoleManageActivity wins; otherwise the account manager's
		// current game is used, and with neither the activity is closed and gameId keeps its
		// previous value.
		if (RoleManageActivity.currentGameId <= 0) {
			GameItem currentGame = AccountMgr.getInstance().getCurrentGameInfo();
			if (currentGame == null) {
				if (getActivity() != null)
					getActivity().finish();
				return;
			}
			this.gameId = currentGame.f_gameId;
		} else {
			this.gameId = RoleManageActivity.currentGameId;
		}
	}
	
	@Override
	protected void onPreDraw() {
		super.onPreDraw();
	}

	@Override
	protected void onRefresh() {
		reloadData();
		super.onRefresh();
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
	}

	private void refreshRoleListOnUiThread() {
		// Skipped when the fragment is detached, since there is no activity to post the
		// RoleListRefreshTask to.
		if(getActivity() != null) {
			getActivity().runOnUiThread(new RoleListRefreshTask(this));
		}
	}
	
	/**
	 * The add-account footer, its icon and its text hide once the bound count reaches the limit.
	 * With a limit of 6, the sixth account hides them and unbinding one shows them again.
	 */
	final void updateFooterVisibility() {
		if (accountList.size() >= maxAccountCount) {
			accountFootView.setVisibility(View.GONE);
			accountFootView.findViewById(R.id.icon).setVisibility(View.GONE);
			accountFootView.findViewById(R.id.text).setVisibility(View.GONE);
		}
		else {
			accountFootView.setVisibility(View.VISIBLE);
			accountFootView.findViewById(R.id.icon).setVisibility(View.VISIBLE);
			accountFootView.findViewById(R.id.text).setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Runs only on the first inflate, so each list gets its footers exactly once even when the
	 * root view is reused.
	 */
	private void initViews(View view) {
		leftList = (ListView)view.findViewById(R.id.leftlist);
		rightList = (ListView)view.findViewById(R.id.rightlist);
		leftList.setOnItemClickListener(new AccountItemClickListener(this));
		accountFootView = layoutInflater.inflate(R.layout.role_manage_account_foot, null);
		leftList.addFooterView(accountFootView);
		accountFootView.setOnClickListener(new AccountFootClickListener(this));
		
        roleFootView = layoutInflater.inflate(R.layout.role_manage_role_foot, null);
        rightList.addFooterView(roleFootView);
        roleFootView.setOnClickListener(new RoleFootClickListener(this));
        
        View tipsView = layoutInflater.inflate(R.layout.role_manage_addrole_tip, null);
        rightList.addFooterView(tipsView);
        
        rightList.setOnItemLongClickListener(new RoleItemLongClickListener(this));
	}

	@Override
	public void reloadData() {
		// gameId is resolved again on every reload so a game change made in RoleManageActivity is
		// picked up before the lists refresh.
		initGameId();
		refreshRoleListOnUiThread();
	}

	/**
	 * 登录返回后为当前游戏绑定小号
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a successful login with request code 100 and returned data starts a bind.
		if (requestCode == 100 && resultCode == Activity.RESULT_OK && data != null) {
			final String accountName = data.getStringExtra("account_name");
			// A missing ticket is sent as an empty signature string in the scene below.
			final Ticket tickets = ConfigManager.getInstance().getTicket(accountName, 64);
			if (getActivity() != null) {
				List list = new WtloginHelper(getActivity().getApplicationContext()).GetAllLoginInfo();
				long uin = 0;
				if (list != null) {
					Iterator iterator = list.iterator();
					// The loop does not stop at the first hit, so if several login entries share
					// the account name, the last one's uin is used.
					while (iterator.hasNext()) {
						WloginLoginInfo info = (WloginLoginInfo)iterator.next();
						if (accountName.equals(info.mAccount)) {
							uin = info.mUin;
						}
					}
				}
				// 登录信息中没有该帐号时按数字帐号解析
				if (uin == 0) {
					// Reached when no login entry matched. An account name that is no number gives
					// 0, which the server refuses with its message.
					uin = NumberUtil.toLong(accountName);
				}
				// The bind request carries the resolved game, the uin and the ticket signature as
				// a string, with the final flag set to false.
				BindMinorAccountScene scene = new BindMinorAccountScene(gameId, uin, tickets == null ? "" : util.buf_to_string(tickets._sig), false);
				scene.setCallback(netCallback);
				// The uin is attached to the scene as extra data next to the request.
				scene.setExtraData(uin);
				NetSceneQueue.getInstance().enqueue(scene);
			}
		}
	}
		
	NetSceneCallback netCallback = new MinorAccountBindCallback(this);
	 
	@Override
	public void eventProc(EventId eventId, Object object) {
		// Every role change event maps to the same full list refresh; other event ids are ignored.
		switch (eventId) {
		// role update.
		case ON_STG_ROLE_ADD:
		case ON_STG_ROLE_MOD:
		case ON_STG_ROLE_DEL:
			refreshRoleListOnUiThread();
			break;
		default:
			break;
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if(getView() != null) {
			ViewGroup parent = (ViewGroup)getView().getParent();
			if(parent != null) {
				parent.removeAllViews();
			}
		}
	}

	@Override
	public void onDestroy() {
		// Unregistered here rather than in onDestroyView because registration lasts as long as the
		// retained root view, which lives for the whole fragment.
		eventCenter.unregisterAll();
		super.onDestroy();
	}

}
