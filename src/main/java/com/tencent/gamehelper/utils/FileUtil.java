package com.tencent.gamehelper.utils;

import android.content.Context;
import android.graphics.Bitmap;

import com.tencent.gamehelper.global.AppContext;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtil {
    /** The app's folder for the files it makes, or null when there is none. */
    public static String getSavePath() {
        File dir = AppContext.getInstance().getContext().getExternalFilesDir(null);
        if (dir == null) {
            dir = AppContext.getInstance().getContext().getFilesDir();
        }
        return dir == null ? null : dir.getPath();
    }

    public static String getFileNameNoExt(String path) {
        String name = new File(path).getName();
        int dot = name.lastIndexOf('.');
        return dot > 0 ? name.substring(0, dot) : name;
    }

    public static void saveBitmap(Bitmap bitmap, String path, Bitmap.CompressFormat format) throws IOException {
        if (bitmap == null) {
            return;
        }
        FileOutputStream out = new FileOutputStream(path);
        bitmap.compress(format, 90, out);
        out.close();
    }

    public static long getFileSize(String path) {
        return new File(path).length();
    }

    /** A new empty picture file in the camera's folder (cache/crop, shared through the FileProvider). */
    public static File createImageFile(Context context) throws IOException {
        File dir = new File(context.getCacheDir(), "crop");
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("no folder " + dir);
        }
        File file = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
        file.createNewFile();
        return file;
    }

    /** The file at path; with create, a missing file is made (with its folders). */
    public static File getFileByPath(String path, boolean create) {
        File file = new File(path);
        if (create && !file.exists()) {
            try {
                file.getParentFile().mkdirs();
                file.createNewFile();
            } catch (IOException e) {
                return file;
            }
        }
        return file;
    }

    /** The app's folder for pictures it makes, or null when there is none. */
    public static String getImageDir() {
        String path = getSavePath();
        return path == null ? null : path + File.separator + "image";
    }

    /** A key naming the file by its content (the MD5 of its bytes, hex), or its name when unreadable. */
    public static String getFileKey(String path) {
        try {
            java.security.MessageDigest md5 = java.security.MessageDigest.getInstance("MD5");
            InputStream in = new java.io.FileInputStream(path);
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                md5.update(buf, 0, n);
            }
            in.close();
            StringBuilder key = new StringBuilder();
            for (byte b : md5.digest()) {
                key.append(String.format("%02x", b));
            }
            return key.toString();
        } catch (Exception e) {
            return getFileNameNoExt(path);
        }
    }

    /** Copies the stream into the file and closes both. */
    public static void copy(InputStream in, File to) throws IOException {
        OutputStream out = new FileOutputStream(to);
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        in.close();
        out.close();
    }
}
