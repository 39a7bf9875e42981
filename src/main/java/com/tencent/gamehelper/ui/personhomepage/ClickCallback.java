package com.tencent.gamehelper.ui.personhomepage;

import android.view.View;

/**
 * A tap on the avatar grid: the add tile of one's own page picks a new avatar, an avatar opens the
 * avatars' pager at it.
 */
public class ClickCallback implements View.OnClickListener {
    private final PersonalHomePageFragment f;

    public ClickCallback(PersonalHomePageFragment f) {
        this.f = f;
    }

    @Override
    public void onClick(View v) {
        Object tag = v.getTag();
        if (f.relationState == 0 && tag instanceof HeadIconItem && f.headIconView.addIconTag.equals(((HeadIconItem) tag).id)) {
            f.clickHeadOrRole = true;
            f.imageSelectLayout.setCropCallback(f.getHeadIconCropCallback()).show();
        } else {
            f.openHeadPreview(f.headIconView.getViewIndex(v));
        }
    }
}
