/*
 * Shows a short text in a popup that positions itself relative to an anchor view and dismisses
 * itself after 2000 ms. The constructor inflates the layout and sets the text. Each show method
 * measures the content, places it with showAsDropDown using a computed x offset, and schedules the
 * dismissal. showAboveAnchor also clears the popup reference when it dismisses, so any later show
 * call on the same instance does nothing, whereas showAtAnchor keeps the reference.
 */
package com.tencent.gamehelper.ui.personhomepage.view;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.tencent.common.util.UiHandler;
import com.tencent.gamehelper.global.AppContext;
import com.tencent.gamehelper.utils.DensityUtil;
import com.tencent.gamehelper.xw.R;

public class VipToastPopup {

    private PopupWindow popupWindow;
    private Context context;

    public VipToastPopup(Context context, String text) {
        this.context = context;
        View contentView = LayoutInflater.from(context).inflate(R.layout.vip_toast_layout, null);
        ((TextView) contentView.findViewById(R.id.vip_tip)).setText(text);
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        // A background drawable, fully transparent here, is set together with outside touchability
        // so that taps outside the popup close it.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
    }

    public void show(View anchor) {
        showAboveAnchor(anchor, 0);
    }

    public void showAboveAnchor(View anchor, int y) {
        if (popupWindow != null) {
            View contentView = popupWindow.getContentView();
            // Measuring with UNSPECIFIED specs gives the content its natural width before any cap
            // is applied.
            int widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            contentView.measure(widthSpec, heightSpec);

            Rect anchorRect = new Rect();
            anchor.getGlobalVisibleRect(anchorRect);

            int screenWidth = DensityUtil.getScreenWidth(AppContext.getInstance().getContext());

            //最大宽度 = 锚点两侧距离较小值的两倍 + 锚点宽度
            int x1 = anchorRect.left;
            int x2 = screenWidth - anchorRect.right;
            // Example: screen width 1080 with an anchor from 100 to 300 gives x1 = 100 and x2 =
            // 780. The maximum width is then 2 * 100 + 200 = 400, so a popup centred on the anchor
            // stays on screen.
            int maxWidth = x1 > x2 ? 2 * x2 + anchor.getWidth() : 2 * x1 + anchor.getWidth();

            // Wider content is measured again at exactly the maximum width. The text is capped at
            // that width minus twice the left padding dimension, so it wraps instead of
            // overflowing.
            if (contentView.getMeasuredWidth() > maxWidth) {
                contentView.measure(View.MeasureSpec.makeMeasureSpec(maxWidth, View.MeasureSpec.EXACTLY), heightSpec);
                TextView textView = contentView.findViewById(R.id.vip_tip);
                float padding = AppContext.getInstance().getContext().getResources().getDimension(R.dimen.vip_toast_padding_left) * 2;
                textView.setMaxWidth((int)(maxWidth - padding));
            }
            // Centres the popup under the anchor. Example: an anchor 200 px wide and content 400
            // px wide give an offset of -100.
            int xOffset = (anchor.getWidth() - contentView.getMeasuredWidth()) / 2;
            popupWindow.showAsDropDown(anchor, xOffset, y);


            // If dismissal throws IllegalArgumentException, it is only logged. The finally block
            // clears the reference either way, so this instance cannot be shown again.
            UiHandler.getInstance().postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (popupWindow != null && popupWindow.isShowing()) {
                            popupWindow.dismiss();
                        }
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                    } finally {
                        popupWindow = null;
                    }
                }
            }, 2000);
        }
    }

    public void showAtAnchor(View anchor, int anchorCenterX, int y) {
        if (popupWindow != null) {
            View contentView = popupWindow.getContentView();
            int widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            contentView.measure(widthSpec, heightSpec);
            // The offset is measured from the anchor's left edge, so anchorCenterX is relative to
            // the anchor. Example: a centre of 50 with content 120 px wide gives -10.
            int xOffset = anchorCenterX - contentView.getMeasuredWidth() / 2;
            popupWindow.showAsDropDown(anchor, xOffset, y);
            UiHandler.getInstance().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (popupWindow != null) {
                        popupWindow.dismiss();
                    }
                }
            }, 2000);
        }
    }
}
