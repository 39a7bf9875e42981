/*
 * Holds one process-wide map of objects by string key, so one screen can hand objects to the next
 * without serializing them. An entry stays until it is overwritten.
 */
package com.tencent.gamehelper.utils;

import java.util.HashMap;
import java.util.Map;

/**
 * Objects handed from one screen to the next in memory.
 */
public class ImageCacheUtil {
    /**
     * volatile so that the double-checked creation in getInstance hands other threads a fully
     * built instance.
     */
    private static volatile ImageCacheUtil instance;
    private final Map<String, Object> objects = new HashMap<>();

    public static ImageCacheUtil getInstance() {
        if (instance == null) {
            synchronized (ImageCacheUtil.class) {
                if (instance == null) {
                    instance = new ImageCacheUtil();
                }
            }
        }
        return instance;
    }

    public void put(String key, Object value) {
        objects.put(key, value);
    }

    public Object get(String key) {
        return objects.get(key);
    }
}
