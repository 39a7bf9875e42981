/*
 * When a logo URL finishes loading, finds the radio button in the fragment's tab group whose tag
 * is that URL, sets the bitmap as its left drawable and records it in tagToGameLogo. Start,
 * failure and cancel leave the placeholder in place.
 */
package com.tencent.gamehelper.ui.personhomepage;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.RadioButton;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

/**
 * A loaded game logo replaces the placeholder of the game tab tagged with its URL.
 */
public class GameLogoLoadingListener implements ImageLoadingListener {
    private final PersonalHomePageFragment fragment;

    public GameLogoLoadingListener(PersonalHomePageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        // A load can end after the fragment is detached or the tabs are gone, so it stops then; a
        // null bitmap is skipped too.
        if (fragment.getActivity() == null || fragment.tabGroup == null || loadedImage == null) {
            return;
        }
        View tab = fragment.tabGroup.findViewWithTag(imageUri);
        if (tab instanceof RadioButton) {
            // Index 0 is the left drawable. Its bounds are copied because setCompoundDrawables
            // uses the bounds already set on a drawable.
            Drawable placeholder = ((RadioButton) tab).getCompoundDrawables()[0];
            BitmapDrawable logo = new BitmapDrawable(fragment.getResources(), loadedImage);
            if (placeholder != null) {
                logo.setBounds(placeholder.getBounds());
            }
            ((RadioButton) tab).setCompoundDrawables(logo, null, null, null);
            fragment.tagToGameLogo.put(imageUri, logo);
        }
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
    }
}
