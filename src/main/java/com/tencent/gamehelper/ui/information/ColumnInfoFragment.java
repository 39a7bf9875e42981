package com.tencent.gamehelper.ui.information;

import com.tencent.gamehelper.ui.main.EmptyFragment;

/**
 * A user's columns (arguments KEY_COLUMN_TYPE and "homePageUserId"): no user has columns here,
 * so the page is empty.
 */
public class ColumnInfoFragment extends EmptyFragment {
    public static final String KEY_COLUMN_TYPE = "column_type";
}
