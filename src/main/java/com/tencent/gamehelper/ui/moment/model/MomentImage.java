package com.tencent.gamehelper.ui.moment.model;

import com.tencent.gamehelper.view.photoview.ImgUri;

/**
 * A picture of a moment being written, or the grid's add tile.
 */
public class MomentImage extends ImgUri {
    public int position;
    public boolean isAddView;

    public MomentImage(String id, String image) {
        super(id, image);
    }
}
