/*
 * ViewPager subclass that reads column count, offset and left and right padding from
 * ScaleViewPager attributes. It hands columns and offset to the base pager and keeps the paddings
 * for applyPadding, which BattleCardView calls on each newly created card.
 */
package com.tencent.gamehelper.ui.region.card.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.app.Fragment;
import android.util.AttributeSet;
import android.view.View;

import com.tencent.gamehelper.ui.personhomepage.view.HomePageBaseViewPager;
import com.tencent.gamehelper.xw.R;

/**
 * 单卡PagerView
 */
public class BattleViewPager extends HomePageBaseViewPager {
    /**
     * Defaults are raw pixel values, while XML values go through getDimensionPixelSize and so are
     * converted to pixels; top and bottom padding have no attribute and stay 0 unless the public
     * fields are set.
     */
    private int columns = 3;
    private int offset = -300;
    public int leftPadding = 160;
    public int rightPadding = 160;
    public int topPadding = 0;
    public int bottomPadding = 0;

    public BattleViewPager(Context context) {
        this(context, null);
    }

    public BattleViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ScaleViewPager);
        int indexCount = typedArray.getIndexCount();
        // Only attributes present in the XML are visited, so unset ones keep their defaults.
        for (int i = 0; i < indexCount; i++) {
            int index = typedArray.getIndex(i);
            switch (index) {
                case R.styleable.ScaleViewPager_columns:
                    columns = typedArray.getInteger(index, columns);
                    break;
                case R.styleable.ScaleViewPager_offset:
                    offset = typedArray.getDimensionPixelSize(index, offset);
                    break;
                case R.styleable.ScaleViewPager_leftPadding:
                    leftPadding = typedArray.getDimensionPixelSize(index, leftPadding);
                    break;
                case R.styleable.ScaleViewPager_rightPadding:
                    rightPadding = typedArray.getDimensionPixelSize(index, rightPadding);
                    break;
            }
        }
        // Recycled once all values are read, as TypedArray requires.
        typedArray.recycle();
        setColumns(columns);
        setOffset(offset);
    }

    /**
     * Null is ignored; a View is padded directly, a Fragment's root view only once it exists, and
     * anything else throws.
     */
    public void applyPadding(Object object) {
        if (object != null) {
            if (object instanceof View) {
                ((View) object).setPadding(leftPadding, topPadding, rightPadding, bottomPadding);
            } else if (object instanceof Fragment) {
                View view = ((Fragment) object).getView();
                if (view != null) {
                    view.setPadding(leftPadding, topPadding, rightPadding, bottomPadding);
                }
            } else {
                throw new RuntimeException("list cannot contain nullable view or view cannot cast into View or Fragment");
            }
        }
    }
}
