package com.tencent.gamehelper.ui.personhomepage;

import android.widget.RadioGroup;

/**
 * Checking a game tab (its id is its index) shows that game's role cards.
 */
public class CheckedChangeCallback implements RadioGroup.OnCheckedChangeListener {
    private final PersonalHomePageFragment f;

    public CheckedChangeCallback(PersonalHomePageFragment f) {
        this.f = f;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if (checkedId < 0 || checkedId >= f.gameIds.size()) {
            return;
        }
        f.currentItemIndex = checkedId;
        f.selectedGameId = f.gameIds.get(checkedId);
        f.rolePager.setCurrentItem(checkedId);
    }
}
