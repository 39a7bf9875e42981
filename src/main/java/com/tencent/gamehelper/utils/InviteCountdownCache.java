package com.tencent.gamehelper.utils;

import java.util.HashMap;
import java.util.Map;

/**
 * The invitations' countdowns that outlive their views, by the invited user's id.
 */
public class InviteCountdownCache {
    private static volatile InviteCountdownCache instance;
    private final Map<String, InviteCountdownEntry> entries = new HashMap<String, InviteCountdownEntry>();

    public static InviteCountdownCache getInstance() {
        if (instance == null) {
            synchronized (InviteCountdownCache.class) {
                if (instance == null) {
                    instance = new InviteCountdownCache();
                }
            }
        }
        return instance;
    }

    public synchronized void put(String key, InviteCountdownEntry entry) {
        entries.put(key, entry);
    }

    public synchronized InviteCountdownEntry get(String key) {
        return entries.get(key);
    }

    /** The seconds left at the time (ms) it was kept. */
    public static class InviteCountdownEntry {
        public long timestamp;
        public int seconds;
    }
}
