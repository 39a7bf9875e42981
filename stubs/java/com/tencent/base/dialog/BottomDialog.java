/*
 * Stand-in for the maker's base library's bottom dialog: what hears the chosen item (of a choice
 * list, of the more menu).
 */
package com.tencent.base.dialog;

public class BottomDialog {
    public interface OnItemSelectedListener {
        void onItemSelected(int id);
    }

    public interface OnItemClickListener {
        void onItemClick(int id);
    }
}
