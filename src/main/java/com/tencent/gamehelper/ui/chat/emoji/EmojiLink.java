package com.tencent.gamehelper.ui.chat.emoji;

/**
 * A span of a text that is not plain text: an emoji (type 1) or a mention (type 16), by its
 * counted start and length (MsgTextUtil.countLength), with its info.
 */
public class EmojiLink {
    public int type;
    public int start;
    public int length;
    public String info;
    public Object extra;

    public EmojiLink(int type, int start, int length, String info) {
        this.type = type;
        this.start = start;
        this.length = length;
        this.info = info;
    }
}
