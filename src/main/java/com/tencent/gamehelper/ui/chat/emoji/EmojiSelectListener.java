package com.tencent.gamehelper.ui.chat.emoji;

/**
 * Hears which emoji the user picked on an EmojiFragment.
 */
public interface EmojiSelectListener {
    void onEmojiSelected(String emoji);
}
