/*
 * Fills the name section of a region battle card: avatar, nickname, distance, online state, role
 * descriptions, stats and an invite button, with different backgrounds for expanded and collapsed
 * cards. bind looks up the child views in the given parent and fills them from the card's
 * RegionState; it must run before onClick or onDetachedFromWindow, which use those views. Tapping
 * invite queues an InviteBattleScene, and on success a one-second countdown keeps the button
 * disabled. On detach the remaining seconds are saved in InviteCountdownCache under the player's
 * user id, and a later bind resumes from there. Camera permission and clip results arrive as
 * messages from the BattleConfig the constructor registers with.
 */
package com.tencent.gamehelper.ui.region.card.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.base.dialog.DialogUtil;
import com.tencent.common.report.EventReporter;
import com.tencent.gamehelper.entity.CommonHeaderItem;
import com.tencent.gamehelper.global.AppContext;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.model.Contact;
import com.tencent.gamehelper.netscene.InviteBattleScene;
import com.tencent.gamehelper.netscene.NetSceneCallback;
import com.tencent.gamehelper.netscene.NetSceneQueue;
import com.tencent.gamehelper.storage.ContactStorage;
import com.tencent.gamehelper.ui.clipimage.ClipImageHelper;
import com.tencent.gamehelper.ui.moment.msgcenter.MsgId;
import com.tencent.gamehelper.ui.personhomepage.HeadPagerActivity;
import com.tencent.gamehelper.ui.region.BattleConfig;
import com.tencent.gamehelper.ui.region.model.RegionJump;
import com.tencent.gamehelper.ui.region.model.RegionPlayer;
import com.tencent.gamehelper.ui.region.model.RegionState;
import com.tencent.gamehelper.ui.region.card.BattleCardView;
import com.tencent.gamehelper.utils.InviteCountdownCache;
import com.tencent.gamehelper.utils.NumberUtil;
import com.tencent.gamehelper.utils.ViewUtils;
import com.tencent.gamehelper.view.TGTToast;
import com.tencent.gamehelper.view.commonheader.RegionCardAvatarGroup;
import com.tencent.gamehelper.view.photoview.ImgUri;
import com.tencent.gamehelper.xw.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class NameView extends BaseNameView implements View.OnClickListener {
    private TextView distanceText;
    private TextView inviteButton;
    private TextView userNameText;
    private LinearLayout roleDescLayout;
    private RegionCardAvatarGroup avatarGroup;
    private View nameTransView;
    private View extraView;
    private View battleCardBgView;
    /**
     * Card last bound with non-null data; getCardInfo reads its page info, so it stays null until
     * bind receives data.
     */
    private BattleCardView cardData;
    private ClipImageHelper clipImageHelper;
    private BattleConfig messageCenter;
    private ImageView cakeGuideIcon;
    /**
     * Seconds left before the player can be invited again; set from a server reply or restored
     * from the cache, decremented once per tick and cached on detach while above zero.
     */
    private int countdownSeconds;
    private View onlineLayout;
    private ImageView serverIcon;
    private TextView onlineText;
    private TextView winRateText;
    private TextView battleNumText;
    private TextView goodsText;
    private TextView rankListText;
    /**
     * True while startCountdown has a chain of ticks running; bind checks it so a rebind does not
     * start a second chain, and both the final tick and detach clear it.
     */
    private boolean counting;

    /**
     * The context must be an Activity, since it is cast for the ClipImageHelper; registering the
     * two MsgId values routes those messages to onMessage.
     */
    public NameView(@NonNull Context context, BattleConfig messageCenter) {
        super(context);
        this.messageCenter = messageCenter;
        this.clipImageHelper = new ClipImageHelper((Activity) context, null);
        this.messageCenter.register(MsgId.REGION_AVATAR_CAMERA_PERMISSION_GOT, this);
        this.messageCenter.register(MsgId.REGION_HANDLE_CLIP_RESULT, this);
    }

    /**
     * Main-thread handler from AppContext that runs countdownTask and is used by stopCountdown to
     * cancel it.
     */
    private Handler handler = AppContext.getInstance().getMainHandler();
    private Runnable countdownTask = new Runnable() {
        @Override
        public void run() {
            // Decrements before displaying, so each tick shows the new value: starting at 3 the
            // button reads 2, then 1, and at 0 the branch below restores the plain invite text and
            // re-enables the button.
            inviteButton.setText(context.getString(R.string.region_invite_again_battle, --countdownSeconds));
            if (countdownSeconds <= 0) {
                inviteButton.setText(context.getString(R.string.region_invite_battle));
                inviteButton.setEnabled(true);
                handler.removeCallbacks(this);
                counting = false;
            } else {
                inviteButton.setEnabled(false);
                // Reschedules itself one second later, so the chain ends only when seconds reach
                // zero or stopCountdown removes the pending tick.
                handler.postDelayed(this, 1000);
            }
        }
    };

    /**
     * The first tick comes one second after the call, so until then the button keeps whatever text
     * the caller set.
     */
    private void startCountdown() {
        counting = true;
        handler.postDelayed(countdownTask, 1000);
    }

    /**
     * Only removes pending ticks and leaves counting as it is, which is why onDetachedFromWindow
     * clears the flag itself.
     */
    private void stopCountdown() {
        if (handler != null) {
            handler.removeCallbacks(countdownTask);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // Stopping the chain and clearing counting lets the next bind start a fresh countdown from
        // the cached value.
        stopCountdown();
        counting = false;

        // Reset views state
        this.inviteButton.setText(
                AppContext.getInstance().getContext().getResources().getString(R.string.region_invite_battle));
        this.inviteButton.setEnabled(true);

        // Cache countdown seconds
        RegionState cardRegionState = getCardInfo();
        // Only a running countdown is cached; the entry records the current time so bind can
        // subtract the elapsed seconds. For example, 40 seconds saved now and rebound 15 seconds
        // later resume at 25.
        if (cardRegionState != null && this.countdownSeconds > 0) {
            InviteCountdownCache.InviteCountdownEntry entry = new InviteCountdownCache.InviteCountdownEntry();
            entry.timestamp = System.currentTimeMillis();
            entry.seconds = countdownSeconds;
            InviteCountdownCache.getInstance().put("" + cardRegionState.player.userId, entry);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.nby_nick_name_layout;
    }

    @Override
    public void bind(View parent, BattleCardView data) {
        // The views are looked up before data is checked, so they exist even when data is null;
        // the card data is also set as the tag of the avatar and invite button for onClick to read
        // back.
        this.battleCardBgView = ViewUtils.findView(parent, R.id.battle_card_bg_view);
        this.extraView = ViewUtils.findView(parent, R.id.extra_view);
        avatarGroup = (RegionCardAvatarGroup) ViewUtils.findView(parent, R.id.nby_avatar);
        avatarGroup.setShowExtra(false);
        avatarGroup.setOnClickListener(this);
        avatarGroup.setTag(data);
        nameTransView = ViewUtils.findView(parent, R.id.nby_name_trans_view);
        distanceText = (TextView) ViewUtils.findView(parent, R.id.region_nby_distance);

        inviteButton = (TextView) ViewUtils.findView(parent, R.id.battle_invite_btn);
        inviteButton.setOnClickListener(this);
        inviteButton.setTag(data);

        cakeGuideIcon = (ImageView) ViewUtils.findView(parent, R.id.cake_guide_iv);
        userNameText = (TextView) ViewUtils.findView(parent, R.id.battle_card_user_name);
        roleDescLayout = (LinearLayout) ViewUtils.findView(parent, R.id.role_desc);
        onlineLayout = ViewUtils.findView(parent, R.id.online_layout);
        serverIcon = (ImageView) ViewUtils.findView(parent, R.id.battle_iv_server);
        onlineText = (TextView) ViewUtils.findView(parent, R.id.battle_online_text);
        winRateText = (TextView) ViewUtils.findView(parent, R.id.win_rate_text);
        battleNumText = (TextView) ViewUtils.findView(parent, R.id.battle_num_text);
        goodsText = (TextView) ViewUtils.findView(parent, R.id.goods_text);
        rankListText = (TextView) ViewUtils.findView(parent, R.id.rank_list_text);

        if (data != null) {
            cardData = data;
            RegionState state = data.getPageInfo();
            if (state != null && state.player != null) {
                RegionPlayer player = state.player;
                AccountMgr.PlatformAccountInfo myself = AccountMgr.getInstance().getPlatformAccountInfo();
                if (myself != null) {
                    // Compares the card player's id with the logged-in account id parsed to long;
                    // on your own card, or on an expanded one, the invite button and cake icon are
                    // hidden. With no account info neither branch runs, and their visibility is
                    // left unchanged.
                    if (player.userId == NumberUtil.toLong(myself.userId)) {
                        inviteButton.setVisibility(View.GONE);
                        cakeGuideIcon.setVisibility(View.INVISIBLE);
                    } else if (state.expanded) {
                        inviteButton.setVisibility(View.GONE);
                        cakeGuideIcon.setVisibility(View.INVISIBLE);
                    } else {
                        inviteButton.setVisibility(View.VISIBLE);
                        boolean hasCountdown = false;
                        long now = System.currentTimeMillis();
                        InviteCountdownCache.InviteCountdownEntry entry =
                                InviteCountdownCache.getInstance().get("" + state.player.userId);
                        if (entry != null) {
                            // Resumes a cached countdown by subtracting the whole seconds elapsed
                            // since the entry was saved: 60 seconds saved 20.5 seconds ago gives
                            // diff 20 and 40 left. When nothing remains, the button is reset
                            // below.
                            int diffSeconds = (int) ((now - entry.timestamp) / 1000);
                            if (entry.seconds > 0 && entry.seconds - diffSeconds > 0) {
                                hasCountdown = true;
                                inviteButton.setEnabled(false);
                                countdownSeconds = entry.seconds - diffSeconds;
                                // When a countdown is already ticking, only countdownSeconds is
                                // refreshed, and the running task continues from that value.
                                if (!counting) {
                                    inviteButton.setText(context.getString(R.string.region_invite_again_battle, countdownSeconds));
                                    startCountdown();
                                }
                            }
                        }
                        if (!hasCountdown) {
                            inviteButton.setText(
                                    AppContext.getInstance().getContext().getResources().getString(R.string.region_invite_battle));
                            inviteButton.setEnabled(true);
                        }
                        // 0 -> 不前端不显示蛋糕
                        // other -> 前端显示蛋糕
                        cakeGuideIcon.setVisibility(player.activeState == 0 ? View.INVISIBLE : View.VISIBLE);
                    }
                }

                CommonHeaderItem headerItem = CommonHeaderItem.createItem(player, player.border);
                avatarGroup.bindItem(getContext(), headerItem);

                // Expanded cards get white backgrounds and show the extra view without the
                // distance; collapsed cards use the card drawables and show the distance text.
                if (state.expanded) {
                    extraView.setVisibility(View.VISIBLE);
                    battleCardBgView.setVisibility(View.GONE);
                    nameTransView.setBackgroundColor(Color.WHITE);
                    distanceText.setVisibility(View.GONE);
                    findViewById(R.id.bottom_layout).setBackgroundColor(Color.WHITE);
                } else {
                    extraView.setVisibility(View.GONE);
                    battleCardBgView.setVisibility(View.VISIBLE);
                    battleCardBgView.setBackgroundResource(R.drawable.region_card_bg_top);
                    nameTransView.setBackgroundColor(AppContext.getInstance().getContext().getResources().getColor(R.color.transparent));
                    distanceText.setVisibility(View.VISIBLE);
                    distanceText.setText(player.distance);
                    findViewById(R.id.bottom_layout).setBackgroundResource(R.drawable.region_card_bg);
                }

                userNameText.setText(player.nickname);

                // Online
                if (player.hasOnlineState) {
                    onlineLayout.setVisibility(View.VISIBLE);
                    // States 1 and 3 show the online label and 4 the in-game label, all with the
                    // online icon and the c10 color; any other value is shown as offline.
                    if (player.onlineState == 1 || player.onlineState == 3 || player.onlineState == 4) {
                        serverIcon.setImageResource(R.drawable.smoba_online);
                        onlineText.setTextColor(
                                AppContext.getInstance().getContext().getResources().getColor(R.color.c10));
                        if (player.onlineState == 1 || player.onlineState == 3) {
                            onlineText.setText(R.string.game_online);
                        } else {
                            onlineText.setText(R.string.game_ongame);
                        }
                    } else {
                        onlineText.setTextColor(
                                AppContext.getInstance().getContext().getResources().getColor(R.color.c4));
                        onlineText.setText(R.string.game_offline);
                        serverIcon.setImageResource(R.drawable.smoba_offline);
                    }
                } else {
                    onlineLayout.setVisibility(View.GONE);
                }

                int roleColor = ContextCompat.getColor(getContext(), R.color.c4);
                int splitColor = ContextCompat.getColor(getContext(), R.color.c7);
                int itemFontSize = getContext().getResources().getDimensionPixelSize(R.dimen.t5);
                // Old role entries are removed first, because bind can run again on the same view
                // and addRoleDescViews only appends.
                roleDescLayout.removeAllViews();
                addRoleDescViews(player.roleDesc, roleDescLayout, itemFontSize, roleColor, splitColor);
                winRateText.setText(player.winRate);
                battleNumText.setText(player.btTotal);
                goodsText.setText(player.likeTotal);
                rankListText.setText(player.rankNo);
            }
        }
    }

    /**
     * Adds one TextView per non-empty string, followed by a " | " divider unless it is at the last
     * array index, so ["A","B","C"] renders as A | B | C. A null or empty array adds nothing.
     */
    private void addRoleDescViews(JSONArray descArray, LinearLayout layout, int fontSize, int roleColor, int splitColor) {
        if (descArray == null || descArray.length() <= 0) {
            return;
        }
        for (int i = 0; i < descArray.length(); i++) {
            TextView dynamicTextView = new TextView(context);
            dynamicTextView.setTextColor(roleColor);
            dynamicTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
            String str = descArray.optString(i);
            // Empty entries are skipped together with their divider.
            if (TextUtils.isEmpty(str)) {
                continue;
            }
            dynamicTextView.setText(str);
            layout.addView(dynamicTextView);
            boolean showDivider = i != descArray.length() - 1;
            if (showDivider) {
                TextView splitTextView = new TextView(context);
                splitTextView.setText(" | ");
                splitTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
                splitTextView.setTextColor(splitColor);
                layout.addView(splitTextView);
            }
        }
    }

    /**
     * Returns the card's player, or null when the data, its page info or its player is missing.
     */
    private RegionPlayer getPlayerInfo(BattleCardView data) {
        if (data == null) {
            return null;
        }
        RegionState pageInfo = data.getPageInfo();
        if (pageInfo == null || pageInfo.player == null) {
            return null;
        }
        return pageInfo.player;
    }

    private RegionState getCardInfo() {
        return this.cardData != null ? this.cardData.getPageInfo() : null;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            // The card data is taken from the tag set in bind rather than from cardData.
            case R.id.battle_invite_btn:
                EventReporter.report("battle_invite_click");
                Object object = view.getTag();
                if (object != null && object instanceof BattleCardView) {
                    final RegionPlayer player = getPlayerInfo((BattleCardView) object);
                    if (player != null) {
                        // Disabled at once to block repeated taps while the request is pending; it
                        // is re-enabled after a failure and stays disabled while a successful
                        // countdown runs.
                        inviteButton.setEnabled(false);
                        final InviteBattleScene scene = new InviteBattleScene(player.userId, player.roleId);
                        scene.setCallback(new NetSceneCallback() {
                            @Override
                            public void onNetEnd(int errType, int errCode, String errMsg, JSONObject data, Object extra) {
                                boolean enableAgain = true;
                                // Success needs errType and errCode of zero and a "data" object;
                                // its countDown value seeds the countdown, and the player is saved
                                // as a contact. A success without that object shows no toast and
                                // just re-enables the button.
                                if (errType == 0 && errCode == 0 && data != null) {
                                    JSONObject json = data.optJSONObject("data");
                                    if (json != null) {
                                        TGTToast.showToast("邀请成功");
                                        countdownSeconds = json.optInt("countDown");
                                        startCountdown();
                                        enableAgain = false;
                                        ContactStorage.getInstance().addOrUpdate(Contact.convertFrom(player));
                                    }
                                } else {
                                    // Any failure shows errMsg as the toast text, which reads
                                    // "null" when errMsg is null.
                                    TGTToast.showToast("" + errMsg);
                                }
                                if (enableAgain) {
                                    // The re-enable goes through the main handler, so it runs on
                                    // the main thread whichever thread delivers the callback.
                                    AppContext.getInstance().getMainHandler().post(new Runnable() {
                                        @Override
                                        public void run() {
                                            inviteButton.setEnabled(true);
                                        }
                                    });
                                }
                            }
                        });
                        NetSceneQueue.getInstance().enqueue(scene);
                    }
                }
                break;
            case R.id.nby_avatar:
                Object tag = view.getTag();
                if (tag != null && tag instanceof BattleCardView) {
                    RegionPlayer player = getPlayerInfo((BattleCardView) tag);
                    if (player != null) {
                        RegionState state = getCardInfo();
                        // Your own avatar is detected with state.myUserId, not the account id used
                        // in bind, and 0 is used when there is no state. Your own avatar opens the
                        // viewer with launch, others with launchWithOptions, each with a single
                        // image at index 0.
                        long myselfId = state != null ? state.myUserId : 0;
                        if (player.userId == myselfId) {
                            final ArrayList<ImgUri> uris = new ArrayList<>();
                            uris.add(new ImgUri("0", player.avatar));
                            HeadPagerActivity.launch(context, 0, false, uris);
                        } else {
                            final ArrayList<ImgUri> uris = new ArrayList<>();
                            uris.add(new ImgUri("0", player.avatar));
                            HeadPagerActivity.launchWithOptions(context, 0, true, true, uris);
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onMessage(MsgId msgId, Object obj) {
        switch (msgId) {
            // Once permission is granted, the camera is opened through clipImageHelper, so its
            // later result can reach the same helper via forwardClipResult.
            case REGION_AVATAR_CAMERA_PERMISSION_GOT:
                DialogUtil.startCamera(context, clipImageHelper);
                break;
            case REGION_HANDLE_CLIP_RESULT:
                // Only a RegionJump payload carries the request code, result code and intent to
                // forward; anything else is ignored.
                if (obj instanceof RegionJump) {
                    RegionJump result = (RegionJump) obj;
                    forwardClipResult(clipImageHelper, result.requestCode, result.resultCode, result.intent);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Sets the helper's current output uri on itself again, then passes the activity result on; a
     * null helper is ignored.
     */
    private void forwardClipResult(ClipImageHelper helper, int requestCode, int resultCode, Intent data) {
        if (helper != null) {
            helper.setOutputUri(helper.getOutputUri());
            helper.onActivityResult(requestCode, resultCode, data);
        }
    }
}
