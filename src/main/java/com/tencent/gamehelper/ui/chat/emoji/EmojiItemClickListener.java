/*
 * Turns a tap on the emoji grid into an onEmojiSelected call on the fragment's listener. It passes
 * the same String.valueOf text that EmojiAdapter shows for that position.
 */
package com.tencent.gamehelper.ui.chat.emoji;

import android.view.View;
import android.widget.AdapterView;

/**
 * Reports the tapped emoji to the fragment's listener, if one is set.
 */
public class EmojiItemClickListener implements AdapterView.OnItemClickListener {
    private final EmojiFragment fragment;

    public EmojiItemClickListener(EmojiFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // With no listener set, the tap is dropped.
        if (fragment.listener != null) {
            fragment.listener.onEmojiSelected(String.valueOf(fragment.emojiList.get(position)));
        }
    }
}
