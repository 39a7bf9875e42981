/*
 * Collapses and expands the card holder by moving it down by half its height, driven by vertical
 * drags that it takes from its children. Its height comes from REGION_CARD_HEIGHT messages on the
 * BattleConfig, and each real change of state is posted back as REGION_CARD_STATUS.
 * setBattleConfig must be called for height updates to arrive. setCardView lets a downward drag
 * wait until the card's list is at its top.
 */
package com.tencent.gamehelper.ui.region.card;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.tencent.gamehelper.global.AppContext;
import com.tencent.gamehelper.ui.moment.msgcenter.MsgId;
import com.tencent.gamehelper.ui.moment.msgcenter.MsgListener;
import com.tencent.gamehelper.ui.region.BattleConfig;
import com.tencent.gamehelper.ui.region.card.view.BaseBattleCardView;

/**
 * Holds the region map's cards, as high as a card (REGION_CARD_HEIGHT). It starts pulled down,
 * showing the cards' upper half; pulling up shows them whole, pulling down (when the shown card's
 * list is at its top) hides the lower half again. Each change is told as REGION_CARD_STATUS (true:
 * pulled up).
 */
public class UpDownFrameLayout extends FrameLayout implements MsgListener {
    private BaseBattleCardView cardView;
    private BattleConfig config;
    /**
     * False at first, the collapsed state, but no translation is applied until the first height
     * message calls setUp.
     */
    private boolean up;
    /**
     * The Y of the last ACTION_DOWN; each MOVE measures its drag from this point, not from the
     * previous move.
     */
    private float downY;

    public UpDownFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCardView(BaseBattleCardView cardView) {
        this.cardView = cardView;
    }

    public void setBattleConfig(BattleConfig config) {
        this.config = config;
        config.register(MsgId.REGION_CARD_HEIGHT, this);
    }

    @Override
    public void onMessage(MsgId id, final Object data) {
        if (id == MsgId.REGION_CARD_HEIGHT && data instanceof Float) {
            // The layout change is posted to the main handler, so it runs on the UI thread
            // whatever thread posted the message.
            AppContext.getInstance().getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    ViewGroup.LayoutParams params = getLayoutParams();
                    params.height = ((Float) data).intValue();
                    setLayoutParams(params);
                    // Applies the current state again so the translation follows the new height: a
                    // height of 600 gives a translation of 300 while collapsed. up is unchanged,
                    // so no status is posted.
                    setUp(up);
                }
            });
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            float dy = ev.getY() - downY;
            // Moves shorter than the touch slop are left to the children, so taps and small
            // jitters still reach the cards.
            if (Math.abs(dy) > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                // An upward drag (negative dy) while collapsed expands the holder and takes the
                // gesture from the children.
                if (dy < 0 && !up) {
                    setUp(true);
                    return true;
                }
                // A downward drag collapses the holder only when the card's list can scroll up no
                // further, so a list scroll is not taken for a collapse. With no card view set, it
                // always collapses.
                if (dy > 0 && up && (cardView == null || cardView.isListAtTop())) {
                    setUp(false);
                    return true;
                }
            }
        }
        return super.onInterceptTouchEvent(ev);
    }

    private void setUp(boolean up) {
        boolean changed = this.up != up;
        this.up = up;
        // The translation uses the height in the layout params, so it matches the last
        // REGION_CARD_HEIGHT value.
        setTranslationY(up ? 0 : getLayoutParams().height / 2f);
        if (changed && config != null) {
            config.post(MsgId.REGION_CARD_STATUS, up);
        }
    }
}
