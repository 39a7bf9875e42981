/*
 * Stand-in for the maker's base library's fragment pager adapter: the support library's
 * FragmentStatePagerAdapter, as it is.
 */
package com.tencent.base.ui;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

public abstract class FragmentStatePagerAdapterEx extends FragmentStatePagerAdapter {
    public FragmentStatePagerAdapterEx(FragmentManager fm) {
        super(fm);
    }
}
