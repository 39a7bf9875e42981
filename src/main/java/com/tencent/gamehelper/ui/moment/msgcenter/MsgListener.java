package com.tencent.gamehelper.ui.moment.msgcenter;

/**
 * Hears the messages of a message center it is registered with. Listeners name the method either
 * onMessage or onMsg; both hear every message.
 */
public interface MsgListener {
    default void onMessage(MsgId msgId, Object param) {
    }

    default void onMsg(MsgId msgId, Object param) {
    }
}
