/*
 * Card header with a back button and an invite button: back closes the card, while invite sends an
 * InviteBattleScene for the shown player. On a successful reply it toasts, stores the player as a
 * contact and starts a per-second countdown from the server's countDown value, keeping the button
 * disabled until it reaches zero. The invite button is hidden on the logged-in user's own card or
 * when the state is locked. Network results and countdown ticks both run on the app's main
 * handler, and pending ticks are dropped when the view is detached.
 */
package com.tencent.gamehelper.ui.region.card.view;

import android.content.Context;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import com.tencent.gamehelper.global.AppContext;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.model.Contact;
import com.tencent.gamehelper.netscene.NetSceneCallback;
import com.tencent.gamehelper.netscene.NetSceneQueue;
import com.tencent.gamehelper.netscene.InviteBattleScene;
import com.tencent.gamehelper.storage.ContactStorage;
import com.tencent.gamehelper.ui.region.model.RegionState;
import com.tencent.gamehelper.utils.NumberUtil;
import com.tencent.gamehelper.view.TGTToast;
import com.tencent.gamehelper.xw.R;

import org.json.JSONObject;

public class BattleCardHeaderView extends BaseCardHeaderView implements View.OnClickListener {
    private View     backButton;
    private TextView inviteButton;

    /**
     * Seconds left before inviting again; written by the invite reply and decremented by each
     * tick, both on the main handler.
     */
    private int      countDown;
    private Handler  handler = AppContext.getInstance().getMainHandler();

    public BattleCardHeaderView(@NonNull Context context, int gameId) {
        super(context, gameId);
    }

    /**
     * Each tick decrements first, then shows the value; starting from 3, the ticks show 2, 1 and
     * then 0, which is at once replaced by the plain invite text with the button enabled. A server
     * value of 0 or less, including a missing key that optInt turns into 0, ends on the first
     * tick.
     */
    private Runnable countDownTask = new Runnable() {
        @Override
        public void run() {
            inviteButton.setText(context.getString(R.string.region_invite_again_battle, --countDown));
            if (countDown <= 0) {
                inviteButton.setText(context.getString(R.string.region_invite_battle));
                inviteButton.setEnabled(true);
                handler.removeCallbacks(countDownTask);
            } else {
                inviteButton.setEnabled(false);
                handler.postDelayed(this, 1000L);
            }
        }
    };

    private void startCountDown() {
        handler.postDelayed(countDownTask, 1000L);
    }

    private void stopCountDown() {
        if (handler != null) {
            handler.removeCallbacks(countDownTask);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Without this, a pending tick would keep updating the button after the view has left the
        // window.
        stopCountDown();
    }

    @Override
    public int getLayoutId() {
        return R.layout.battle_card_header_view_layout;
    }

    @Override
    public void bindViews(View contentView) {
        backButton = contentView.findViewById(R.id.back);
        backButton.setOnClickListener(this);

        inviteButton = contentView.findViewById(R.id.battle_invite_btn);
        inviteButton.setOnClickListener(this);
    }

    /**
     * Visibility changes only when the page state, its player and the account info all exist; the
     * user ids are compared as longs after converting the account's id.
     */
    @Override
    protected void updateInviteVisibility() {
        RegionState pageInfo = card.getPageInfo();
        if (pageInfo != null && pageInfo.player != null) {
            AccountMgr.PlatformAccountInfo platformAccountInfo = AccountMgr.getInstance().getPlatformAccountInfo();
            if (platformAccountInfo != null) {
                if (pageInfo.player.userId == NumberUtil.toLong(platformAccountInfo.userId)) {
                    inviteButton.setVisibility(View.GONE);
                } else {
                    if (pageInfo.locked) {
                        inviteButton.setVisibility(View.GONE);
                    } else {
                        inviteButton.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.back) {
            card.close();
        } else if (id == R.id.battle_invite_btn) {
            // Disabled at once so repeated taps can't queue extra invites; every path that does
            // not start a countdown re-enables it.
            inviteButton.setEnabled(false);
            try {
                // A null page state or player throws here and lands in the catch, which re-enables
                // the button.
                InviteBattleScene scene = new InviteBattleScene(card.getPageInfo().player.userId, card.getPageInfo().player.roleId);
                scene.setCallback(new NetSceneCallback() {
                    @Override
                    public void onNetEnd(final int code, final int subCode, final String message, final JSONObject responseData, Object reserve) {
                        // View and countDown updates are posted to the main handler rather than
                        // done in the callback directly.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                boolean result = false;
                                // Success needs code 0, subCode 0 and a data object; zero codes
                                // without a data object give no toast and just re-enable the
                                // button.
                                if (code == 0 && subCode == 0 && responseData != null) {
                                    JSONObject obj = responseData.optJSONObject("data");
                                    if (obj != null) {
                                        TGTToast.showToast("邀请成功");
                                        Contact contact = Contact.convertFrom(card.getPageInfo().player);
                                        ContactStorage.getInstance().addOrUpdate(contact);
                                        result = true;
                                        countDown = obj.optInt("countDown");
                                        startCountDown();
                                    }
                                } else {
                                    TGTToast.showToast(message + "");
                                }
                                if (!result) {
                                    inviteButton.setEnabled(true);
                                }
                            }
                        });
                    }
                });

                NetSceneQueue.getInstance().enqueue(scene);
            } catch (Exception e) {
                inviteButton.setEnabled(true);
            }
        }
    }

}
