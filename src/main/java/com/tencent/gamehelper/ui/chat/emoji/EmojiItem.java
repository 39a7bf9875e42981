package com.tencent.gamehelper.ui.chat.emoji;

/**
 * One cell of the emoji panel: its picture, its code and the info a link keeps of it.
 */
public class EmojiItem {
    public int resId;
    public String code;
    public String info;

    public EmojiItem(int resId, String code, String info) {
        this.resId = resId;
        this.code = code;
        this.info = info;
    }
}
