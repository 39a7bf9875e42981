/*
 * Holds a vertical column of items with the newest on top, switching the container between a
 * folded height and an unfolded height. Adding an item always unfolds it, and toggle flips between
 * the two states.
 */
package com.tencent.gamehelper.view.slideablecomponent;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * A strip of items, the newest on top, between a folded height and an unfolded one. A new item
 * unfolds it; toggle folds or unfolds it.
 */
public class SlideableContainerLayout extends LinearLayout {
    private int minHeight;
    private int maxHeight;
    private int itemGap;
    private int edgeMargin;
    /**
     * Current state. setHeightRange re-applies it, so the new heights take effect at once.
     */
    private boolean expanded;

    public SlideableContainerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setHeightRange(int minHeight, int maxHeight) {
        this.minHeight = minHeight;
        this.maxHeight = maxHeight;
        setExpanded(expanded);
    }

    public void setItemGap(int itemGap) {
        this.itemGap = itemGap;
    }

    public void setEdgeMargin(int edgeMargin) {
        this.edgeMargin = edgeMargin;
    }

    public void addItem(View item) {
        ViewGroup.LayoutParams size = item.getLayoutParams();
        // Keeps the item's own height when it has layout params, otherwise uses wrap-content. The
        // width always fills the container.
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, size == null ? LayoutParams.WRAP_CONTENT : size.height);
        // Puts edgeMargin on the left, top and right sides and itemGap below the item.
        params.setMargins(edgeMargin, edgeMargin, edgeMargin, itemGap);
        // Index 0 places each new item above the older ones.
        addView(item, 0, params);
        setExpanded(true);
    }

    public void toggle() {
        setExpanded(!expanded);
    }

    /**
     * Height is changed only once this view has layout params. Visibility depends only on the
     * state and maxHeight: folded means GONE whatever minHeight is, and a maxHeight of 0 keeps the
     * view GONE even after addItem.
     */
    private void setExpanded(boolean expanded) {
        this.expanded = expanded;
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params != null) {
            params.height = expanded ? maxHeight : minHeight;
            setLayoutParams(params);
        }
        setVisibility(expanded && maxHeight > 0 ? VISIBLE : GONE);
    }
}
