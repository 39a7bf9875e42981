/*
 * Stand-in for the maker's base library's view holder: the row view it was made for.
 */
package com.tencent.base.ui;

import android.view.View;

public class BaseViewHolder {
    public View rootView;
}
