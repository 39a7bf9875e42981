package com.tencent.gamehelper.view.commonheader;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A user's name with its badges, as the left side of a chat shows it.
 */
public class ChatLeftNickNameGroup extends ComNickNameGroup {
    public ChatLeftNickNameGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
