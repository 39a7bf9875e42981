package com.tencent.gamehelper.ui.personhomepage;

import android.view.View;

/**
 * A tap on the avatar grid: the add tile of one's own page picks a new avatar, an avatar opens the
 * avatars' pager at it.
 */
public class ClickCallback implements View.OnClickListener {
    private final PersonalHomePageFragment fragment;

    public ClickCallback(PersonalHomePageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Object tag = v.getTag();
        if (fragment.relationState == 0 && tag instanceof HeadIconItem && fragment.headIconView.addIconTag.equals(((HeadIconItem) tag).id)) {
            fragment.clickHeadOrRole = true;
            fragment.imageSelectLayout.setCropCallback(fragment.getHeadIconCropCallback()).show();
        } else {
            fragment.openHeadPreview(fragment.headIconView.getViewIndex(v));
        }
    }
}
