/*
 * Shows and edits the one-to-one chat settings for the contact whose user id comes in the
 * "chat_setting_role" extra. initViews hides the group-only sections and sets the checkboxes from
 * local friendship and contact-property records. It then asks the server for this contact's
 * settings through NetSceneGetContactSettings. Pin-to-top is stored only locally, in the
 * properties row and the matching session. Tips and sound changes are sent to the server with
 * NetSceneSetChatNotify, and their callbacks receive this activity. Blacklist changes and friend
 * deletion first go through confirm dialogs whose listeners also receive this activity.
 */
package com.tencent.gamehelper.ui.chat;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.manager.AppContactManager;
import com.tencent.gamehelper.manager.AppFriendShipManager;
import com.tencent.gamehelper.manager.PlatformContactPropertiesManager;
import com.tencent.gamehelper.manager.SessionMgr;
import com.tencent.gamehelper.model.AppContact;
import com.tencent.gamehelper.model.PlatformContactProperties;
import com.tencent.gamehelper.model.Session;
import com.tencent.gamehelper.netscene.NetSceneGetContactSettings;
import com.tencent.gamehelper.netscene.NetSceneQueue;
import com.tencent.gamehelper.netscene.NetSceneSetChatNotify;
import com.tencent.gamehelper.storage.PlatformContactPropertiesStorage;
import com.tencent.gamehelper.storage.SessionStorage;
import com.tencent.gamehelper.ui.personhomepage.PersonalHomePageActivity;
import com.tencent.gamehelper.util.NetworkUtil;
import com.tencent.gamehelper.view.CircleImageView;
import com.tencent.gamehelper.view.CustomDialogFragment;
import com.tencent.gamehelper.xw.R;

public class PlatformChatSettingActivity extends BaseActivity implements View.OnClickListener{
	
	/**
	 * Id of the signed-in user. It is paired with the contact id to key properties, friendship and
	 * session lookups, and it stays 0 when no self contact is found.
	 */
	private long myUserId;
	AppContact contact;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chat_setting);
		initViews();
	}

	private void initViews() {
		// A missing extra gives 0, which is passed to the lookup unchanged.
		long userId = getIntent().getLongExtra("chat_setting_role", 0);
		contact = AppContactManager.getInstance().getAppContact(userId);
		// Without a contact there is nothing to show or key records by, so the activity closes.
		// finish() does not return from the method; the else branch is what stops the rest from
		// running.
		if (contact == null) {
			finish();
		} else {
			LinearLayout chatSettingGroup = (LinearLayout) findViewById(
					R.id.tgt_chat_setting_member);
			RelativeLayout chatSettingFriend = (RelativeLayout) findViewById(
					R.id.role_friend_layout);
			chatSettingGroup.setVisibility(View.GONE);
			chatSettingFriend.setVisibility(View.VISIBLE);
			CircleImageView headIcon = (CircleImageView)chatSettingFriend.findViewById(R.id.headicon_view);
			headIcon.setOnClickListener(this);
			findViewById(R.id.tgt_chat_setting_friend_awake_view).setVisibility(View.GONE);
			findViewById(R.id.tgt_group_announce).setVisibility(View.GONE);
			setTitle(getString(R.string.single_chat_setting));
			ImageLoader.getInstance().displayImage(contact.f_avatar, headIcon);

			makeTopCheckBox = (CheckBox)findViewById(R.id.tgt_chat_setting_cb_make_top);
			makeTopCheckBox.setOnClickListener(this);
			tipsCheckBox = (CheckBox)findViewById(R.id.tgt_chat_setting_cb_tips);
			tipsCheckBox.setOnClickListener(this);
			tipsCheckBox.setOnCheckedChangeListener(new ChatTipsCheckListener(this));
			soundCheckBox = (CheckBox)findViewById(R.id.tgt_chat_setting_cb_sound);
			soundCheckBox.setOnClickListener(this);
			blacklistCheckBox = (CheckBox)findViewById(R.id.tgt_chat_setting_blacklist);
			blacklistCheckBox.setOnClickListener(this);
		
			AppContact myself = AppContactManager.getInstance().getMySelfContact();
			if (myself != null) {
				myUserId = myself.f_userId;
			}
			// isBlacklisted is the reference state for the blacklist box: toggleBlacklist resets
			// the box to this value.
			isBlacklisted = AppFriendShipManager.getInstance().isAppBlacklist(contact.f_userId, myUserId);
			if (isBlacklisted) {
				blacklistCheckBox.setChecked(true);
			}
			boolean isFriend = AppFriendShipManager.getInstance().isAppFriend(contact.f_userId, myUserId);
			// The delete-friend row and its checkbox are wired only for friends. Otherwise
			// delFriendCheckBox stays null and its row keeps the layout's visibility.
			if (isFriend) {
				findViewById(R.id.tgt_chat_setting_del_friend_view).setVisibility(View.VISIBLE);
				delFriendCheckBox = (CheckBox)findViewById(R.id.tgt_chat_del_friend);
				delFriendCheckBox.setOnClickListener(this);
			}
			PlatformContactProperties contactProperties = PlatformContactPropertiesManager.getInstance().
					getContactProperties(contact.f_userId, myUserId);
			if (contactProperties != null) {
				// Any nonzero pushTopTime counts as pinned; toggleMakeTop stores it in seconds.
				if (contactProperties.f_pushTopTime != 0) {
					makeTopCheckBox.setChecked(true);
				}
				// Only the value 1 checks the box; any other value leaves it unchecked, as does a
				// missing properties row.
				if (contactProperties.f_notifyState == 1) {
					tipsCheckBox.setChecked(true);
				}
				if (contactProperties.f_notifyUnSound == 1) {
					soundCheckBox.setChecked(true);
				}
			}
			// The locally stored values are shown first, and the server request is sent after
			// them.
			requestContactSettings();
		}
	}
	
	private void requestContactSettings() {
		// The user id is sent as a decimal string, so 12345 becomes "12345".
		NetSceneGetContactSettings netScene = new NetSceneGetContactSettings(contact.f_userId + "");
		netScene.setCallback(new ContactSettingCallback(this));
		NetSceneQueue.getInstance().enqueue(netScene);
	}
	
	
	
	/**
	 * Copies the current tips and sound box states (1 or 0), not the server values, into the local
	 * row. If no row exists, it creates one keyed by myUserId and the contact id.
	 */
	final void saveNotifySettings() {
		PlatformContactProperties properties = PlatformContactPropertiesManager.getInstance().
				getContactProperties(contact.f_userId, myUserId);
		if (properties == null) {
			properties = new PlatformContactProperties();
			properties.f_belongToUserId = myUserId;
			properties.f_userId = contact.f_userId;
		}
		if (tipsCheckBox.isChecked()) {
			properties.f_notifyState = 1;
		} else {
			properties.f_notifyState = 0;
		}
		if (soundCheckBox.isChecked()) {
			properties.f_notifyUnSound = 1;
		} else {
			properties.f_notifyUnSound = 0;
		}
		//更新数据库
		PlatformContactPropertiesStorage.getInstance().addOrUpdate(properties, false);
	}
	
	
	CheckBox tipsCheckBox;
	CheckBox soundCheckBox;
	/**
	 * Last known blacklist state for the contact; the blacklist checkbox is reset to it on each
	 * click.
	 */
	boolean isBlacklisted;
	private CheckBox makeTopCheckBox;
	CheckBox blacklistCheckBox;
	private CheckBox delFriendCheckBox;

	@Override
	public void onClick(View v) {
		// CheckBox clicks arrive after the box has already toggled, so the handlers read the new
		// state.
		switch (v.getId()) {
		case (R.id.tgt_chat_setting_cb_make_top):
			//将该群或个人设置为置顶，由于本地数据库记录
			toggleMakeTop();
			break;
		case (R.id.tgt_chat_setting_cb_tips):
			toggleTips();
			break;
		case (R.id.tgt_chat_setting_cb_sound):
			toggleSound();
			break;
		case (R.id.tgt_chat_setting_blacklist):
			toggleBlacklist();
			break;
		case (R.id.tgt_chat_del_friend):
			showDeleteFriendDialog();
			break;
		case (R.id.headicon_view):
			Intent intent = new Intent(this, PersonalHomePageActivity.class);
			intent.putExtra("personal_homepage_user_id", contact.f_userId);
			startActivity(intent);
			break;
		}
	}
	
	private void showDeleteFriendDialog() {
		CustomDialogFragment dialogFragment = new CustomDialogFragment();
		View customView = LayoutInflater.from(this).inflate(R.layout.add_del_blacklist_dialog, null);
		dialogFragment.setContentView(customView);
		dialogFragment.setTitle("删除好友");
		dialogFragment.setContent(getResources().getText(R.string.del_friend_content));
		dialogFragment.setConfirmListener(new DeleteFriendListener(this));
		dialogFragment.show(getSupportFragmentManager(), "del_friend_dialog");
		
	}
	
	/**
	 * A checked box stores the current time in whole seconds, so 1234567890123 ms becomes
	 * 1234567890; an unchecked box stores 0. A row keyed by owner and contact is created if none
	 * exists.
	 */
	private void toggleMakeTop() {
		boolean isChecked = makeTopCheckBox.isChecked();
		long userId = contact.f_userId;
		PlatformContactProperties contactProperties = PlatformContactPropertiesManager.getInstance().
				getContactProperties(userId, myUserId);
		if (contactProperties != null) {
			if (isChecked) {
				contactProperties.f_pushTopTime = System.currentTimeMillis() / 1000;

			} else {
				contactProperties.f_pushTopTime = 0;

			}
		}else {
			contactProperties = new PlatformContactProperties();
			contactProperties.f_belongToUserId = myUserId;
			contactProperties.f_userId = userId;
			if (isChecked) {
				contactProperties.f_pushTopTime = System.currentTimeMillis() / 1000;

			} else {
				contactProperties.f_pushTopTime = 0;

			}
		}
		//更新数据库
		PlatformContactPropertiesStorage.getInstance().addOrUpdate(contactProperties, false);
		//同步更新Session
		Session session = SessionMgr.getInstance().getSession(1, userId, myUserId);

		// The contact's session, if there is one, gets the same pushTopTime so that both records
		// agree.
		if (session != null) {
			session.f_pushTopTime = contactProperties.f_pushTopTime;
			SessionStorage.getInstance().update(session);
		}
	}
	
	private void toggleTips() {
		// When offline, the click has already flipped the box, so it is flipped back and a toast
		// is shown. No request is sent in that case.
		if (!NetworkUtil.isNetworkAvailable(getApplicationContext())) {
			tipsCheckBox.setChecked(!tipsCheckBox.isChecked());
			showToast("设置失败，请检查网络");
			return;
		}
		int tipsValue = 0;
		if (tipsCheckBox.isChecked()) {
			tipsValue = 1;
		}
		NetSceneSetChatNotify netScene = 
				new NetSceneSetChatNotify(contact.f_userId + "", tipsValue, -1);
		netScene.setCallback(new TipsSwitchCallback(this));
		NetSceneQueue.getInstance().enqueue(netScene);
	}
	
	private void toggleSound() {
		if (!NetworkUtil.isNetworkAvailable(getApplicationContext())) {
			soundCheckBox.setChecked(!soundCheckBox.isChecked());
			showToast("设置失败，请检查网络");
			return;
		}
		int soundValue = 0;
		if (soundCheckBox.isChecked()) {
			soundValue = 1;
		}
		NetSceneSetChatNotify netScene = 
				new NetSceneSetChatNotify(contact.f_userId + "", -1, soundValue);
		netScene.setCallback(new SoundSwitchCallback(this));
		NetSceneQueue.getInstance().enqueue(netScene);
	}
	
	/**
	 * runOnUiThread runs the runnable at once if called on the UI thread; otherwise it posts it
	 * there. This lets code on other threads update the checkboxes.
	 */
	final void setCheckedOnUiThread(final int type, final boolean success) {
		runOnUiThread(new UiThreadRunnable(this, type, success));
	}

	/**
	 * The dialog text and confirm action follow isBlacklisted. The click has already flipped the
	 * checkbox: it shows isBlacklisted again until a confirmed change succeeds.
	 */
	private void toggleBlacklist() {
		blacklistCheckBox.setChecked(isBlacklisted);
		CustomDialogFragment dialogFragment = new CustomDialogFragment();
		View customView = LayoutInflater.from(this).inflate(R.layout.add_del_blacklist_dialog, null);
		dialogFragment.setContentView(customView);
		View.OnClickListener listener;
		// Each confirm listener receives this activity and the dialog itself.
		if (!isBlacklisted) {
			dialogFragment.setTitle("加入黑名单");
			dialogFragment.setContent(getResources().getText(R.string.add_blacklist_content));
			listener = new AddBlacklistListener(this, dialogFragment);
		} else {
			dialogFragment.setTitle("取消黑名单");
			dialogFragment.setContent(getResources().getText(R.string.cancel_blacklist_content));
			listener = new CancelBlacklistListener(this, dialogFragment);
		}
		dialogFragment.setConfirmListener(listener);
		dialogFragment.show(getSupportFragmentManager(), "add_or_del_blacklist");
	}
	

}
