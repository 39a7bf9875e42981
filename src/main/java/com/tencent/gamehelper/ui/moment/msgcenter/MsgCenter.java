/*
 * Keeps a list of listeners per MsgId in registration order; post calls each listener for that id
 * in that order.
 */
package com.tencent.gamehelper.ui.moment.msgcenter;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * The message bus of one feed row: the row's sections register for ids and post to each other.
 */
public class MsgCenter {
    /**
     * The list for an id is created on its first register and is never removed, even when it
     * becomes empty.
     */
    private final Map<MsgId, List<MsgListener>> listeners = new EnumMap<MsgId, List<MsgListener>>(MsgId.class);

    public void register(MsgId msgId, MsgListener listener) {
        List<MsgListener> list = listeners.get(msgId);
        if (list == null) {
            list = new ArrayList<MsgListener>();
            listeners.put(msgId, list);
        }
        // There is no duplicate check: registering the same listener twice makes it hear each post
        // twice.
        list.add(listener);
    }

    public void unregister(MsgId msgId, MsgListener listener) {
        List<MsgListener> list = listeners.get(msgId);
        if (list != null) {
            list.remove(listener);
        }
    }

    public void post(MsgId msgId, Object param) {
        List<MsgListener> list = listeners.get(msgId);
        if (list == null) {
            return;
        }
        // Iterates over a copy, so a listener may register or unregister during a post; the change
        // applies from the next post.
        for (MsgListener listener : new ArrayList<MsgListener>(list)) {
            listener.onMessage(msgId, param);
        }
    }
}
