package com.tencent.gamehelper.view.dragdropgrid;

import android.view.View;
import android.view.ViewGroup;

/**
 * Supplies a DragDropGridView's items and moves them while one is dragged: startDrag picks the
 * item up, dragTo moves it over another position, drop puts it down.
 */
public abstract class DragDropHelper {
    private int draggingPosition = -1;
    private int dragStart = -1;

    public abstract int getCount();

    public abstract View getView(int position, ViewGroup parent);

    /** The position of the item the view shows. */
    public abstract int getItemPosition(View view);

    public abstract boolean isDraggable(View view);

    /** Moves the item at from to to, if it may go there. */
    protected abstract boolean onMove(int from, int to);

    /** The item picked up at from was put down at to. */
    protected abstract void onDrop(int from, int to);

    /** The position of the item being dragged, or -1. */
    public int getDraggingPosition() {
        return draggingPosition;
    }

    public void startDrag(int position) {
        draggingPosition = position;
        dragStart = position;
    }

    public void dragTo(int position) {
        if (draggingPosition >= 0 && position >= 0 && position < getCount() && position != draggingPosition) {
            if (onMove(draggingPosition, position)) {
                draggingPosition = position;
            }
        }
    }

    public void drop() {
        int from = dragStart;
        int to = draggingPosition;
        draggingPosition = -1;
        dragStart = -1;
        if (from >= 0) {
            onDrop(from, to);
        }
    }
}
