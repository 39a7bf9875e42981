/*
 * Receives the EmojiItem of a tapped cell on an EmojiPagerAdapter page, the delete cell included.
 */
package com.tencent.gamehelper.ui.chat.emoji;

public interface EmojiClickListener {
    void onEmojiClick(EmojiItem item);
}
