/*
 * Listeners are kept per id, as lists in an EnumMap. add and remove lock the dispatcher, and
 * dispatch copies the id's list under the same lock, then calls the listeners outside it. A
 * listener can therefore register or unregister while a dispatch is running without disturbing the
 * loop, and such changes take effect from the next dispatch.
 */
package com.tencent.gamehelper.event;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * The app's event hub: getInstance().dispatch(id, param) calls every listener registered for the
 * id, on the calling thread. A new EventDispatcher is, like an EventCenter, one owner's
 * registrations.
 */
public class EventDispatcher extends EventCenter {
    private static volatile EventDispatcher instance;
    /**
     * Duplicates are allowed: a listener added twice for an id is called twice per dispatch.
     */
    private final Map<EventId, List<EventListener>> listeners = new EnumMap<EventId, List<EventListener>>(EventId.class);

    public static EventDispatcher getInstance() {
        if (instance == null) {
            synchronized (EventDispatcher.class) {
                if (instance == null) {
                    instance = new EventDispatcher();
                }
            }
        }
        return instance;
    }

    synchronized void add(EventId eventId, EventListener listener) {
        List<EventListener> list = listeners.get(eventId);
        if (list == null) {
            list = new ArrayList<EventListener>();
            listeners.put(eventId, list);
        }
        list.add(listener);
    }

    synchronized void remove(EventId eventId, EventListener listener) {
        List<EventListener> list = listeners.get(eventId);
        if (list != null) {
            // Removes only the first matching entry, and does nothing for an unknown id or
            // listener.
            list.remove(listener);
        }
    }

    public void dispatch(EventId eventId, Object param) {
        List<EventListener> list;
        // The copy is taken under the lock so that listeners run without holding it. A listener
        // removed during the loop still gets this event.
        synchronized (this) {
            list = listeners.get(eventId);
            // An id with no list gives an empty loop.
            list = list == null ? new ArrayList<EventListener>() : new ArrayList<EventListener>(list);
        }
        for (EventListener listener : list) {
            listener.eventProc(eventId, param);
        }
    }
}
