/*
 * Appends one line per call to crash.txt in PathConfig's base folder: the current time in
 * milliseconds, a space, then the message. The file is created if needed.
 */
package com.tencent.gamehelper;

import com.tencent.common.util.PathConfig;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/**
 * Appends crash descriptions to crash.txt under the app's base folder.
 */
public class CrashLogger {

    /**
     * Synchronized so lines from different threads do not interleave. An IOException is ignored
     * and that line is lost.
     */
    public static synchronized void log(String message) {
        try {
            FileWriter writer = new FileWriter(new File(PathConfig.getBaseDir(), "crash.txt"), true);
            writer.write(System.currentTimeMillis() + " " + message + "\n");
            writer.close();
        } catch (IOException ignore) {
        }
    }
}
