/*
 * Adds each registration to the shared dispatcher and also records it, so that its owner can drop
 * them all with one unregisterAll call. The two lists stay in step index by index, because each
 * register appends one entry to both.
 */
package com.tencent.gamehelper.event;

import java.util.ArrayList;
import java.util.List;

/**
 * One owner's registrations with the app's EventDispatcher; unregisterAll removes them all.
 */
public class EventCenter {
    private final List<EventId> ids = new ArrayList<EventId>();
    private final List<EventListener> listeners = new ArrayList<EventListener>();

    public void register(EventId eventId, EventListener listener) {
        EventDispatcher.getInstance().add(eventId, listener);
        ids.add(eventId);
        listeners.add(listener);
    }

    public void unregisterAll() {
        // Each pair removes one listener entry, so a listener registered twice is removed twice.
        for (int i = 0; i < ids.size(); i++) {
            EventDispatcher.getInstance().remove(ids.get(i), listeners.get(i));
        }
        ids.clear();
        listeners.clear();
    }
}
