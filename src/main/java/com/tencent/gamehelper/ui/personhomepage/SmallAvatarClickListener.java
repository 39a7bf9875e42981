package com.tencent.gamehelper.ui.personhomepage;

import android.view.View;

import com.tencent.gamehelper.ui.main.MainActivity;

/**
 * The small avatar of the page inside MainActivity opens its slider menu.
 */
public class SmallAvatarClickListener implements View.OnClickListener {
    private final PersonalHomePageFragment fragment;

    public SmallAvatarClickListener(PersonalHomePageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.getActivity() instanceof MainActivity) {
            ((MainActivity) fragment.getActivity()).onSmallAvatarClicked();
        }
    }
}
