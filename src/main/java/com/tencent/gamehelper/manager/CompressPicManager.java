/*
 * Works through a list of CompressImg entries on a TaskExecutor thread. For each it reads the
 * picture's size first, then either downsamples and re-encodes it as JPEG or copies the bytes
 * unchanged into outDir, filling in outPath, width and height on the entries themselves. The first
 * picture that can't be read or written stops the loop. post hands the outcome back through the
 * main-thread handler, with failure 0 meaning success. The listener gets the same list it passed
 * in, so after a failure the entries before the failing one are already filled.
 */
package com.tencent.gamehelper.manager;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.tencent.common.util.TaskExecutor;
import com.tencent.gamehelper.global.AppContext;
import com.tencent.gamehelper.model.CompressImg;
import com.tencent.gamehelper.utils.FileUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.List;

/**
 * Compresses pictures into a folder (JPEG, at most MAX_SIDE pixels a side) on a background thread,
 * or copies them as they are; the listener hears on the main thread. Failure types: 1 a picture
 * can't be read, 5 the output can't be written.
 */
public class CompressPicManager {
    /**
     * The longer side is halved by inSampleSize until it is no larger than this bound.
     */
    private static final int MAX_SIDE = 1280;
    private static volatile CompressPicManager instance;

    public interface OnCompressListener {
        void onSuccess(List<CompressImg> out);

        void onFailed(List<CompressImg> out, int type, String msg);
    }

    public static CompressPicManager getInstance() {
        if (instance == null) {
            synchronized (CompressPicManager.class) {
                if (instance == null) {
                    instance = new CompressPicManager();
                }
            }
        }
        return instance;
    }

    public void compressFromTim(final List<CompressImg> images, final String outDir, final OnCompressListener listener, final boolean needCompress) {
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                for (CompressImg image : images) {
                    BitmapFactory.Options bounds = new BitmapFactory.Options();
                    // Only the header is decoded into bounds, so the sizes are known without
                    // loading any pixels.
                    bounds.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(image.srcPath, bounds);
                    // A missing or undecodable file leaves a non-positive width or height, which
                    // ends the whole batch with type 1.
                    if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
                        post(listener, images, 1, "图片不存在或已损坏");
                        return;
                    }
                    // The name is the source name without its extension plus the entry's position.
                    // For example, "a.png" at position 2 becomes "a_2.jpg", so two entries from
                    // the same source at different positions get different files.
                    image.outPath = new File(outDir, FileUtil.getFileNameNoExt(image.srcPath) + "_" + image.position + ".jpg").getPath();
                    try {
                        if (needCompress) {
                            compress(image, bounds);
                        } else {
                            // The copy keeps the original bytes and records the dimensions read
                            // from the header.
                            FileUtil.copy(new FileInputStream(image.srcPath), new File(image.outPath));
                            image.width = bounds.outWidth;
                            image.height = bounds.outHeight;
                        }
                    } catch (IOException e) {
                        post(listener, images, 5, "图片压缩失败");
                        return;
                    }
                }
                post(listener, images, 0, null);
            }
        });
    }

    private static void compress(CompressImg image, BitmapFactory.Options bounds) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        // For a 4000×3000 picture: 4000/1 and 4000/2 are both above 1280, and 4000/4 = 1000 is
        // not, so the sample size is 4 and the result is about 1000×750, below the bound.
        while (Math.max(bounds.outWidth, bounds.outHeight) / options.inSampleSize > MAX_SIDE) {
            options.inSampleSize *= 2;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(image.srcPath, options);
        if (bitmap == null) {
            throw new IOException("can't decode " + image.srcPath);
        }
        OutputStream out = new FileOutputStream(image.outPath);
        // JPEG quality 80 out of 100.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        out.close();
        // The dimensions recorded are those of the decoded, downsampled bitmap, not those of the
        // source.
        image.width = bitmap.getWidth();
        image.height = bitmap.getHeight();
    }

    /**
     * Posting to the main handler makes the listener run on the main thread rather than on the
     * executor's thread.
     */
    private static void post(final OnCompressListener listener, final List<CompressImg> images, final int failure, final String msg) {
        AppContext.getInstance().getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                // failure 0 signals success, and msg is null then.
                if (failure == 0) {
                    listener.onSuccess(images);
                } else {
                    listener.onFailed(images, failure, msg);
                }
            }
        });
    }
}
