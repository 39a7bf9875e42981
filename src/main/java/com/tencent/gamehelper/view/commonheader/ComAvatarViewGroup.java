/*
 * Wraps a CircleImageView that fills the frame. setData loads the item's avatar URL into it
 * through the shared ImageLoader and sets the nickname as its content description. setAvatarSize
 * replaces the initial match-parent size. The static loadAvatarBorder loads a separate border
 * picture into any image view, with the same image options.
 */
package com.tencent.gamehelper.view.commonheader;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.gamehelper.entity.CommonHeaderItem;
import com.tencent.gamehelper.utils.DensityUtil;
import com.tencent.gamehelper.view.CircleImageView;

/**
 * A user's round avatar.
 */
public class ComAvatarViewGroup extends FrameLayout {
    private final CircleImageView avatar;

    public ComAvatarViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        avatar = new CircleImageView(context);
        addView(avatar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setAvatarSize(int width, int height) {
        // These are plain FrameLayout params with no gravity, so a smaller avatar sits at the
        // top-left of the frame.
        avatar.setLayoutParams(new LayoutParams(width, height));
    }

    public void setData(Context context, CommonHeaderItem item) {
        avatar.setContentDescription(item.nickName);
        // ImageLoader loads the picture asynchronously and binds the result to this view.
        ImageLoader.getInstance().displayImage(item.avatar, avatar, DensityUtil.defaultImageOptions);
    }

    public void setOnAvatarClickListener(OnClickListener listener) {
        // Clicks are set on the inner image, not on the frame, so a tap on the frame outside a
        // resized avatar is not reported here.
        avatar.setOnClickListener(listener);
    }

    /** Shows the avatar's border picture (a URL) in the view. */
    public static void loadAvatarBorder(ImageView view, String border) {
        ImageLoader.getInstance().displayImage(border, view, DensityUtil.defaultImageOptions);
    }
}
