package com.tencent.gamehelper.event;

/**
 * Hears the events it is registered for, on the thread that dispatches them.
 */
public interface EventListener {
    void eventProc(EventId eventId, Object param);
}
