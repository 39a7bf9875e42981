/*
 * Stand-in for the maker's skin library's button (one default skin: a plain button).
 */
package com.tencent.skin;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

public class SkinButton extends Button {

    public SkinButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
