package com.tencent.gamehelper.ui.moment.msgcenter;

/**
 * Hears the messages of a message center it is registered with.
 */
public interface MsgListener {
    void onMessage(MsgId msgId, Object param);
}
