/*
 * Stand-in for the maker's base library's bottom dialog: what hears the chosen item.
 */
package com.tencent.base.dialog;

public class BottomDialog {
    public interface OnItemSelectedListener {
        void onItemSelected(int id);
    }
}
