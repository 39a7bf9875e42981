/*
 * Defines only a lazily created singleton, which getInstance builds once under a class-level lock.
 */
package com.tencent.gamehelper.manager;

/**
 * The unread-message tips of the app.
 */
public class MessageTipManager {
    private static volatile MessageTipManager instance;

    public static MessageTipManager getInstance() {
        if (instance == null) {
            synchronized (MessageTipManager.class) {
                if (instance == null) {
                    instance = new MessageTipManager();
                }
            }
        }
        return instance;
    }
}
