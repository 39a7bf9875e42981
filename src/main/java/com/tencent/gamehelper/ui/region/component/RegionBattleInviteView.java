/*
 * One entry of the invitation strip. setMsgInfo shows the inviter of a received invitation, with
 * no button. setRecommendUser shows a recommended player with a countdown that ticks once a second
 * on the main handler, and for type 1 an invite button that sends an invite request. The item
 * removes itself from its parent when the countdown ends or an invite succeeds, and detaching
 * cancels any pending tick. setType must come before setRecommendUser, which reads the type.
 */
package com.tencent.gamehelper.ui.region.component;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.gamehelper.entity.CommonHeaderItem;
import com.tencent.gamehelper.global.AppContext;
import com.tencent.gamehelper.model.Contact;
import com.tencent.gamehelper.model.MsgInfo;
import com.tencent.gamehelper.netscene.InviteBattleScene;
import com.tencent.gamehelper.netscene.NetSceneCallback;
import com.tencent.gamehelper.netscene.NetSceneQueue;
import com.tencent.gamehelper.ui.chat.MsgTextUtil;
import com.tencent.gamehelper.view.TGTToast;
import com.tencent.gamehelper.view.commonheader.ComAvatarViewGroup;
import com.tencent.gamehelper.xw.R;

import org.json.JSONObject;

/**
 * An item of the region map's invitation strip: an invitation the user received (type 0) or a
 * player recommended to the user (type 1), who may be invited until the countdown ends; then the
 * item leaves the strip.
 */
public class RegionBattleInviteView extends LinearLayout implements View.OnClickListener {
    private final ComAvatarViewGroup avatar;
    private final TextView text;
    private final TextView button;
    private int type;
    private Contact contact;
    private String name;
    /**
     * Seconds left; the text shows them and each tick lowers them by one.
     */
    private int countDown;

    /**
     * Each run lowers the count and posts itself again one second later until the count reaches
     * zero: a start of 3 shows 3s, then 2s, then 1s, and the third tick removes the item.
     */
    private final Runnable countDownTask = new Runnable() {
        @Override
        public void run() {
            countDown--;
            // The <= test also ends, on its first tick, a countdown that started at zero or below.
            if (countDown <= 0) {
                leave();
            } else {
                showText();
                AppContext.getInstance().getMainHandler().postDelayed(this, 1000);
            }
        }
    };

    public RegionBattleInviteView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.region_invite_item, this, true);
        avatar = (ComAvatarViewGroup) findViewById(R.id.region_invite_avatar);
        text = (TextView) findViewById(R.id.region_invite_text);
        button = (TextView) findViewById(R.id.region_invite_btn);
        button.setOnClickListener(this);
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setMsgInfo(MsgInfo msg) {
        JSONObject json = MsgTextUtil.getContentJson(msg);
        // A message with no content JSON or no param object leaves the avatar and text as they
        // were; the button is hidden either way.
        JSONObject param = json == null ? null : json.optJSONObject("param");
        if (param != null) {
            Contact inviter = Contact.parseContact(param);
            avatar.setData(getContext(), CommonHeaderItem.createItem(inviter));
            text.setText(inviter.f_userName + "邀请你一起开黑");
        }
        button.setVisibility(GONE);
    }

    public void setRecommendUser(CommonHeaderItem item, Contact contact, int countDown) {
        this.contact = contact;
        this.name = item.nickName;
        this.countDown = countDown;
        avatar.setData(getContext(), item);
        // This reads type, so setType must be called first; otherwise type is 0 and the button
        // stays hidden.
        button.setVisibility(type == 1 ? VISIBLE : GONE);
        showText();
        AppContext.getInstance().getMainHandler().postDelayed(countDownTask, 1000);
    }

    private void showText() {
        text.setText("为你推荐：" + name + "(" + countDown + "s)");
    }

    @Override
    public void onClick(View v) {
        // The button is disabled first so repeated taps send one request; it is enabled again only
        // on failure.
        button.setEnabled(false);
        // Only setRecommendUser sets contact, so that call must come before a tap.
        InviteBattleScene scene = new InviteBattleScene(contact.f_userId, contact.f_roleId);
        scene.setCallback(new NetSceneCallback() {
            @Override
            public void onNetEnd(int flag, int errCode, String errMsg, JSONObject data, Object extra) {
                if (flag == 0 && errCode == 0) {
                    TGTToast.showToast("邀请成功");
                    // On success the item leaves the strip at once, which also ends its countdown.
                    leave();
                } else {
                    TGTToast.showToast(errMsg);
                    button.setEnabled(true);
                }
            }
        });
        NetSceneQueue.getInstance().enqueue(scene);
    }

    private void leave() {
        // The countdown is stopped first so that a pending tick does not run on a view that was
        // removed.
        AppContext.getInstance().getMainHandler().removeCallbacks(countDownTask);
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancels a pending tick when this view is detached without leave, so the task no longer
        // runs for it.
        AppContext.getInstance().getMainHandler().removeCallbacks(countDownTask);
    }
}
