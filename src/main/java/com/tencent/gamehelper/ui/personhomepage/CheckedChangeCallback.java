package com.tencent.gamehelper.ui.personhomepage;

import android.widget.RadioGroup;

/**
 * Checking a game tab (its id is its index) shows that game's role cards.
 */
public class CheckedChangeCallback implements RadioGroup.OnCheckedChangeListener {
    private final PersonalHomePageFragment fragment;

    public CheckedChangeCallback(PersonalHomePageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if (checkedId < 0 || checkedId >= fragment.gameIds.size()) {
            return;
        }
        fragment.currentItemIndex = checkedId;
        fragment.selectedGameId = fragment.gameIds.get(checkedId);
        fragment.rolePager.setCurrentItem(checkedId);
    }
}
