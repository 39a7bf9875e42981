package com.tencent.gamehelper.ui.chat;

import com.tencent.gamehelper.ui.chat.emoji.EmojiLink;

import com.tencent.gamehelper.model.MsgInfo;

import org.json.JSONObject;

import java.util.List;

/**
 * Text lengths as the server counts them: characters (code points), so an emoji typed from the
 * keyboard counts once. Link positions are in these units.
 */
public class MsgTextUtil {
    public static int countLength(CharSequence text) {
        return text == null ? 0 : Character.codePointCount(text, 0, text.length());
    }

    /** The message's content as JSON, or null when it is not. */
    public static JSONObject getContentJson(MsgInfo msg) {
        try {
            return new JSONObject(msg.f_content);
        } catch (Exception e) {
            return null;
        }
    }

    /** The counted length of a text whose links (emoji, mentions) are in it with their own lengths. */
    public static int countLinkedLength(String text, List<EmojiLink> links) {
        return countLength(text);
    }
}
