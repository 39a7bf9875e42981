package com.tencent.gamehelper.manager;

import com.tencent.gamehelper.model.Session;
import com.tencent.gamehelper.storage.SessionStorage;

import java.util.List;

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

    /** The stored session of the type with the user (type 1: one-to-one), or null. */
    public Session getSession(int type, long userId, long belongToUserId) {
        List list = SessionStorage.getInstance().getSelectItemList("f_type = ? AND f_userId = ? AND f_belongToUserId = ?",
                new String[]{String.valueOf(type), String.valueOf(userId), String.valueOf(belongToUserId)});
        return list.isEmpty() ? null : (Session) list.get(0);
    }
}
