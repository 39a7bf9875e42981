package com.tencent.gamehelper.manager;

/**
 * The chat sessions of the signed-in user.
 */
public class SessionMgr {
    private static volatile SessionMgr instance;

    public static SessionMgr getInstance() {
        if (instance == null) {
            synchronized (SessionMgr.class) {
                if (instance == null) {
                    instance = new SessionMgr();
                }
            }
        }
        return instance;
    }
}
