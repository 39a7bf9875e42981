/*
 * Decodes the picture that a camera or album result points to, displays it, and writes its centre
 * square as JPEG to the result path. The result path must be set before the camera is started,
 * because the camera file name is derived from it. When a picture decodes and selectLayout is set,
 * the layout switches to its crop panel.
 */
package com.tencent.gamehelper.ui.clipimage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * Shows the picture that the camera or the album gave (their results arrive in onActivityResult)
 * and crops its centre square into the result file.
 */
public class CropImageView extends ImageView {
    private static final int MAX_SIZE = 640;
    private String resultPath;
    private Bitmap source;
    /**
     * Set by ImageSelectLayout; it stays null when ClipImageHelper uses the view offscreen.
     */
    ImageSelectLayout selectLayout;

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setResultPath(String resultPath) {
        this.resultPath = resultPath;
    }

    public String getResultPath() {
        return resultPath;
    }

    /** The file the camera writes to (beside the result file). */
    String getCameraPath() {
        // For example, a result path ending crop_1.jpg gives crop_1.jpg.camera.jpg, the file the
        // camera intent is told to write.
        return resultPath + ".camera.jpg";
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        Uri uri = null;
        // Album results carry the picked uri in the intent. Camera results carry none, so the
        // known camera file is read instead.
        if (requestCode == ImageSelectLayout.REQUEST_ALBUM && data != null) {
            uri = data.getData();
        } else if (requestCode == ImageSelectLayout.REQUEST_CAMERA && resultPath != null) {
            uri = Uri.fromFile(new File(getCameraPath()));
        }
        if (uri == null) {
            return;
        }
        try {
            // The content resolver opens both file and content uris.
            InputStream in = getContext().getContentResolver().openInputStream(uri);
            source = BitmapFactory.decodeStream(in);
            in.close();
        } catch (Exception e) {
            // A failed decode clears the source, so a later crop returns false.
            source = null;
        }
        if (source != null) {
            setImageBitmap(source);
            if (selectLayout != null) {
                selectLayout.showCrop();
            }
        }
    }

    /** Writes the centre square of the picture (at most MAX_SIZE wide) to the result file. */
    public boolean crop() {
        if (source == null || resultPath == null) {
            return false;
        }
        // For example, 1200x800 gives size 800 at offset (200, 0), then scales to 640x640; 500x300
        // gives size 300 at (100, 0) and stays unscaled.
        int size = Math.min(source.getWidth(), source.getHeight());
        Bitmap square = Bitmap.createBitmap(source, (source.getWidth() - size) / 2, (source.getHeight() - size) / 2, size, size);
        if (size > MAX_SIZE) {
            square = Bitmap.createScaledBitmap(square, MAX_SIZE, MAX_SIZE, true);
        }
        try {
            FileOutputStream out = new FileOutputStream(resultPath);
            // Writes a quality-90 JPEG over the result file; true means the file was written.
            square.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.close();
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
