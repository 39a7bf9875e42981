package com.tencent.gamehelper.utils;

/**
 * A call back with whatever its caller hands over.
 */
public interface Callback {
    void callback(Object... args);
}
