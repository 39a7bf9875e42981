/*
 * Stand-in for the maker's common log library. Lines go to android.util.Log; once a file appender
 * is enabled they are also appended to <logDir>/tlog.txt under the base directory.
 */
package com.tencent.common.log;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

public class TLog {
    private static File logFile;

    public static void enableFileAppender(Context context, boolean debug, String baseDir, String logDir) {
        File dir = new File(baseDir, logDir == null ? "log" : logDir);
        if (dir.isDirectory() || dir.mkdirs()) {
            logFile = new File(dir, "tlog.txt");
        }
    }

    public static void v(String tag, String msg) {
        Log.v(tag, msg);
        append("V", tag, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
        append("D", tag, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
        append("I", tag, msg);
    }

    public static void w(String tag, String msg) {
        Log.w(tag, msg);
        append("W", tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
        append("E", tag, msg);
    }

    public static void e(String tag, String msg, Throwable t) {
        Log.e(tag, msg, t);
        append("E", tag, msg + " " + Log.getStackTraceString(t));
    }

    public static void printStackTrace(Throwable t) {
        e("TLog", "", t);
    }

    private static synchronized void append(String level, String tag, String msg) {
        if (logFile == null) {
            return;
        }
        try {
            FileWriter writer = new FileWriter(logFile, true);
            writer.write(System.currentTimeMillis() + " " + level + "/" + tag + ": " + msg + "\n");
            writer.close();
        } catch (IOException ignore) {
        }
    }
}
