package com.tencent.gamehelper.manager;

import java.util.HashMap;
import java.util.Map;

/**
 * The signed-in user's remarks for other users (as the homepage and the remark screen last got
 * them from the server).
 */
public class RemarkManager {
    private static volatile RemarkManager instance;
    private final Map<Long, String> remarks = new HashMap<>();

    public static RemarkManager getInstance() {
        if (instance == null) {
            synchronized (RemarkManager.class) {
                if (instance == null) {
                    instance = new RemarkManager();
                }
            }
        }
        return instance;
    }

    /** The remark for the user, "" when none. */
    public synchronized String getRemarkByUserId(long userId) {
        String remark = remarks.get(userId);
        return remark == null ? "" : remark;
    }

    public synchronized void setRemark(long userId, String remark) {
        remarks.put(userId, remark);
    }
}
