/*
 * Forwards registrations to the wrapped MsgCenter; with a null MsgCenter, every register call does
 * nothing.
 */
package com.tencent.gamehelper.ui.moment.msgcenter;

/**
 * One section's registrations with its row's MsgCenter.
 */
public class MsgCenter2 {
    private final MsgCenter msgCenter;

    public MsgCenter2(MsgCenter msgCenter) {
        this.msgCenter = msgCenter;
    }

    public void register(MsgId msgId, MsgListener listener) {
        if (msgCenter != null) {
            msgCenter.register(msgId, listener);
        }
    }
}
