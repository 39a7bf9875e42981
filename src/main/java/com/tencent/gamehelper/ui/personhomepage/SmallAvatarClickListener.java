package com.tencent.gamehelper.ui.personhomepage;

import android.view.View;

import com.tencent.gamehelper.ui.main.MainActivity;

/**
 * The small avatar of the page inside MainActivity opens its slider menu.
 */
public class SmallAvatarClickListener implements View.OnClickListener {
    private final PersonalHomePageFragment f;

    public SmallAvatarClickListener(PersonalHomePageFragment f) {
        this.f = f;
    }

    @Override
    public void onClick(View v) {
        if (f.getActivity() instanceof MainActivity) {
            ((MainActivity) f.getActivity()).onSmallAvatarClicked();
        }
    }
}
