/*
 * Lets the user manage main and minor accounts and role kinds for one game, using four page
 * fragments in a ViewPager kept in step with a RadioGroup through listener objects. onCreate picks
 * the game from the "current_gameId" extra or from the current game, and stores it in the static
 * currentGameId. loadSelectedGames then reorders the static selectedGames so that this game comes
 * first. With two or more selected games, a game bar is shown; tapping it starts
 * SwitchGameActivity with request code 1, and the result updates the game, the header and the
 * pages. Both static fields outlive any one activity instance.
 */
package com.tencent.gamehelper.ui.account;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.config.ConfigManager;
import com.tencent.gamehelper.utils.DensityUtil;
import com.tencent.gamehelper.stats.HomepageStats;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.GameManager;
import com.tencent.gamehelper.model.GameItem;
import com.tencent.gamehelper.netscene.NetSceneCallback;
import com.tencent.gamehelper.xw.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class RoleManageActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * -1 means that no game has been chosen.
	 */
	public static int currentGameId = -1;
	private LayoutInflater inflater;
	private RoleManagePagerAdapter pagerAdapter;
	ViewPager viewPager;
	MainMinorAccountFragment mainMinorFragment;
	CommonRoleFragment commonRoleFragment;
	ChatRoleFragment chatRoleFragment;
	VestRoleFragment vestRoleFragment;
	private RadioGroup radioGroup;

	RadioButton mainMinorButton;
	RadioButton commonRoleButton;
	RadioButton chatRoleButton;
	RadioButton sockpuppetRoleButton;

	private ImageView gameLogo;
	private TextView gameName;
	private List roleList = new ArrayList();
	private Map roleMap = new HashMap();
	private int maxSmallUinNum = 6;
	public static List selectedGames;

	NetSceneCallback netSceneCallback = new RoleManageCallback(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.role_manage);

		inflater = LayoutInflater.from(this);
		maxSmallUinNum = ConfigManager.getInstance().getInt("max_small_uin_num");

		if (getIntent() != null) {
			// A game passed in the intent wins; otherwise the current game is used. If neither
			// exists, the activity finishes before setupViews.
			currentGameId = getIntent().getIntExtra("current_gameId", -1);
		}
		// If getIntent() returns null, currentGameId keeps whatever value an earlier instance left
		// in the static field.
		if (currentGameId == -1) {
			GameItem gameItem = AccountMgr.getInstance().getCurrentGameInfo();
			if (gameItem == null) {
				finish();
				return;
			}
			currentGameId = gameItem.f_gameId;
		}
		setupViews();
		// This is reached only when the activity did not finish above.
		HomepageStats.reportRoleManageShow(currentGameId);
	}

	private void setupViews() {
		setTitle("大小号管理");
		// 加载已选游戏列表
		loadSelectedGames();
		// The game bar appears only with two or more selected games. Otherwise gameLogo and
		// gameName stay null.
		if (selectedGames.size() > 1) {
			findViewById(R.id.game_layout).setVisibility(View.VISIBLE);
			findViewById(R.id.select_game_layout).setOnClickListener(this);
			gameLogo = (ImageView) findViewById(R.id.game_logo);
			gameName = (TextView) findViewById(R.id.game_name);
			GameItem gameItem = GameManager.getInstance().getGameItemById(currentGameId);
			if (gameItem != null) {
				ImageLoader.getInstance().displayImage(gameItem.f_gameLogo, gameLogo, DensityUtil.defaultImageOptions);
				gameName.setText(gameItem.f_gameName);
			}
		}
		viewPager = (ViewPager) findViewById(R.id.viewPager);
		// The four page fragments are created before the adapter is built with this activity.
		mainMinorFragment = new MainMinorAccountFragment();
		commonRoleFragment = new CommonRoleFragment();
		chatRoleFragment = new ChatRoleFragment();
		vestRoleFragment = new VestRoleFragment();
		pagerAdapter = new RoleManagePagerAdapter(this, getSupportFragmentManager());
		viewPager.setAdapter(pagerAdapter);
		viewPager.setOnPageChangeListener(pageChangeListener);
		// A limit of 3 with four pages keeps every page alive from any position, for example page
		// 0 plus pages 1 to 3.
		viewPager.setOffscreenPageLimit(3);
		radioGroup = (RadioGroup) findViewById(R.id.radio_group);
		radioGroup.setOnCheckedChangeListener(checkedChangeListener);
		mainMinorButton = (RadioButton) findViewById(R.id.main_minor_account);
		commonRoleButton = (RadioButton) findViewById(R.id.common_role);
		chatRoleButton = (RadioButton) findViewById(R.id.chat_role);
		sockpuppetRoleButton = (RadioButton) findViewById(R.id.sockpuppet_role);
	}
	
	/**
	 * Reorders selectedGames in place so the current game comes first and is the only one marked
	 * selected, while the rest keep their order. For example, [A, B, C] with current B gives [B,
	 * A, C]. The current game is added even if it was not in the list, when the game manager
	 * knows it.
	 */
	private void loadSelectedGames(){
		selectedGames = GameManager.getInstance().getSelectedGameListByOrder();
		List list = new ArrayList();
		GameItem item = GameManager.getInstance().getGameItemById(currentGameId);
		if (item != null) {
			item.f_isSelected = true;
			list.add(item);
		}
		Iterator iterator = selectedGames.iterator();
		while (iterator.hasNext()) {
			GameItem gameItem = (GameItem) iterator.next();
			// Skipping the current id avoids a duplicate of the item added first. If the game
			// manager does not know currentGameId, the list ends up without that game.
			if (gameItem.f_gameId != currentGameId) {
				gameItem.f_isSelected = false;
				list.add(gameItem);
			}
		}
		selectedGames.clear();
		selectedGames.addAll(list);
	}

	private RadioGroup.OnCheckedChangeListener checkedChangeListener = new GameCheckedListener(this);

	private ViewPager.OnPageChangeListener pageChangeListener = new RolePageChangeListener(this);

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 1 matches the one used in onClick. A result without the extra gives game id
		// 0.
		if (requestCode == 1 && resultCode == RESULT_OK) {
			currentGameId = data.getIntExtra("current_gameId", 0);
			GameItem gameItem = GameManager.getInstance().getGameItemById(currentGameId);
			// This path is reached only from the game bar, so gameLogo and gameName have been set.
			// The pages are notified before selectedGames is reordered.
			if (gameItem != null) {
				ImageLoader.getInstance().displayImage(gameItem.f_gameLogo, gameLogo, DensityUtil.defaultImageOptions);
				gameName.setText(gameItem.f_gameName);
				pagerAdapter.notifyDataSetChanged();
				loadSelectedGames();
			}
		}
	}

	@Override
	protected void onDestroy() {
		HomepageStats.reportRoleManageHide();
		super.onDestroy();
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		switch (id) {
		case R.id.select_game_layout:
			Intent intent = new Intent(this, SwitchGameActivity.class);
			// The current game is sent under "game_ID", but the result is read back under
			// "current_gameId".
			intent.putExtra("game_ID", currentGameId);
			startActivityForResult(intent, 1);
			break;
		}
	}
}
