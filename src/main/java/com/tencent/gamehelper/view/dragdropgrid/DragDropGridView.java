package com.tencent.gamehelper.view.dragdropgrid;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * A grid of square cells, four a row, whose items come from a DragDropHelper; each item view is
 * laid out at its item's position, so moving an item in the helper moves its view.
 */
public class DragDropGridView extends ViewGroup {
    private static final int COLUMNS = 4;
    private DragDropHelper helper;
    private OnClickListener itemClickListener;
    private OnTouchListener itemTouchListener;
    private boolean editable;

    public DragDropGridView(Context context) {
        super(context);
    }

    public DragDropGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DragDropGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setDragDropHelper(DragDropHelper helper) {
        this.helper = helper;
    }

    public DragDropHelper getDragDropHelper() {
        return helper;
    }

    public void setItemClickListener(OnClickListener listener) {
        itemClickListener = listener;
    }

    public void setItemTouchListener(OnTouchListener listener) {
        itemTouchListener = listener;
    }

    /** Only an editable grid's items can be dragged. */
    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    /** Builds the item views anew from the helper. */
    public void notifyItemsChanged() {
        removeAllViews();
        for (int i = 0; helper != null && i < helper.getCount(); i++) {
            View view = helper.getView(i, this);
            view.setOnClickListener(itemClickListener);
            view.setOnTouchListener(editable ? itemTouchListener : null);
            addView(view);
        }
    }

    /** The position of the cell at the point (in this view's coordinates), or -1. */
    public int pointToPosition(float x, float y) {
        int cell = getWidth() / COLUMNS;
        if (cell <= 0 || x < 0 || y < 0 || x >= getWidth()) {
            return -1;
        }
        int position = (int) (y / cell) * COLUMNS + (int) (x / cell);
        return position < getChildCount() ? position : -1;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int cell = width / COLUMNS;
        int spec = MeasureSpec.makeMeasureSpec(cell, MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(spec, spec);
        }
        setMeasuredDimension(width, (getChildCount() + COLUMNS - 1) / COLUMNS * cell);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int cell = getWidth() / COLUMNS;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int position = helper == null ? i : helper.getItemPosition(child);
            int left = position % COLUMNS * cell;
            int top = position / COLUMNS * cell;
            child.layout(left, top, left + cell, top + cell);
        }
    }
}
