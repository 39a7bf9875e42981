/*
 * Turns touch events on one grid cell into calls on the grid's drag helper. ACTION_DOWN schedules
 * a long-press check. When the check fires and the grid allows it, a drag starts; finger moves are
 * then mapped to grid positions, and up or cancel drops. The pressed view and the dragging flag
 * are shared between onTouch and the delayed runnable.
 */
package com.tencent.gamehelper.ui.personhomepage;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.tencent.gamehelper.view.dragdropgrid.DragDropHelper;

/**
 * Drags an avatar of the grid: a long press picks it up, moving carries it over the other
 * avatars, and lifting the finger drops it.
 */
public class HeadIconTouchListener implements View.OnTouchListener {
    private final HeadIconGridView grid;
    private View pressed;
    private boolean dragging;

    private final Runnable longPress = new Runnable() {
        @Override
        public void run() {
            // pressed is cleared on up or cancel, so a long-press check that still fires
            // afterwards does nothing.
            if (pressed != null && grid.canDrag(pressed)) {
                dragging = true;
                pressed.setAlpha(0.6f);
                // Once a drag has begun, this keeps the parent from taking over the gesture, for
                // example to scroll.
                grid.getParent().requestDisallowInterceptTouchEvent(true);
                grid.getDragDropHelper().startDrag(grid.getViewIndex(pressed));
            }
        }
    };

    public HeadIconTouchListener(HeadIconGridView grid) {
        this.grid = grid;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        DragDropHelper helper = grid.getDragDropHelper();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                pressed = v;
                dragging = false;
                v.postDelayed(longPress, ViewConfiguration.getLongPressTimeout());
                // Returning false on down leaves ordinary clicks on the cell working until a drag
                // starts.
                return false;
            case MotionEvent.ACTION_MOVE:
                if (dragging) {
                    // Event coordinates are relative to the touched view, so adding the view's
                    // left and top gives coordinates within the grid.
                    helper.dragTo(grid.pointToPosition(v.getLeft() + event.getX(), v.getTop() + event.getY()));
                }
                return dragging;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Cancelling the pending check stops a short tap from turning into a drag after
                // the finger is lifted.
                v.removeCallbacks(longPress);
                pressed = null;
                if (dragging) {
                    dragging = false;
                    v.setAlpha(1f);
                    helper.drop();
                    return true;
                }
                return false;
            default:
                return dragging;
        }
    }
}
