/*
 * Keeps the signed-in user's own card current as marked pictures change. The card reloads when
 * ON_MARK_PIC_DEL arrives, or when the base class's upload posts REGION_CAMERA_PIC_URL_GOT on the
 * config. After the upload message it also dispatches ON_MARK_PIC_ADD through the shared
 * dispatcher.
 */
package com.tencent.gamehelper.ui.region.card;

import com.tencent.gamehelper.event.EventDispatcher;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.event.EventListener;
import com.tencent.gamehelper.ui.moment.msgcenter.MsgId;
import com.tencent.gamehelper.ui.moment.msgcenter.MsgListener;
import com.tencent.gamehelper.ui.region.BattleConfig;

public class MarkPicBattleCardPresenter extends BaseBattleCardPresenter implements EventListener, MsgListener {

    public MarkPicBattleCardPresenter(BattleCardView view) {
        super(view);

        registerEvents();
    }

    //注册所有的事件
    private void registerEvents() {
        // The dispatcher exists only when a view was passed. It is a new instance, not the one
        // from EventDispatcher.getInstance().
        if (view != null) {
            eventCenter = new EventDispatcher();
            eventCenter.register(EventId.ON_MARK_PIC_DEL, this);
        }
    }

    @Override
    public void setBattleConfig(BattleConfig config) {
        super.setBattleConfig(config);
        // Registers for the picture-URL message each time a non-null config is set.
        if (this.config != null) {
            this.config.register(MsgId.REGION_CAMERA_PIC_URL_GOT, this);
        }
    }

    @Override
    public void eventProc(EventId identity, Object object) {
        switch (identity) {
            case ON_MARK_PIC_DEL:
                // pageInfo.player must already be set. myUserId holds the platform user id, so
                // only the user's own card reloads.
                if (pageInfo.player.userId == pageInfo.myUserId) {
                    loadUserCard(pageInfo.player.userId, pageInfo.gameId);
                }
                break;
        }
    }

    @Override
    public void onMessage(MsgId id, Object data) {
        switch (id) {
            case REGION_CAMERA_PIC_URL_GOT:
                // Same ownership check as for deletion. After the reload, ON_MARK_PIC_ADD tells
                // the shared dispatcher's listeners that a picture was added.
                if (pageInfo.player.userId == pageInfo.myUserId) {
                    loadUserCard(pageInfo.player.userId, pageInfo.gameId);
                    EventDispatcher.getInstance().dispatch(EventId.ON_MARK_PIC_ADD, null);
                }
                break;
        }
    }
}
