package com.tencent.gamehelper;

import com.tencent.gamehelper.xw.R;

/**
 * The attributes the app's own views read from their layouts.
 */
public class Attrs {
    public static class ScaleViewPagerAttrs {
        /** columns, offset, leftPadding, rightPadding (by index). */
        public static final int[] ScaleViewPager = R.styleable.ScaleViewPager;
    }
}
