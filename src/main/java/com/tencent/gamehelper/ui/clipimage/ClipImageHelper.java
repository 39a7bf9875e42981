/*
 * Drives picture selection without a visible layout. It keeps an unattached CropImageView for
 * decoding and cropping, starts the camera itself, and expects the host activity to pass its
 * onActivityResult here. The output file is created lazily by getOutputUri and the camera writes
 * beside it, so startCamera calls getOutputUri first. Once a result decodes and crops, the
 * callback receives the output path.
 */
package com.tencent.gamehelper.ui.clipimage;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import com.tencent.gamehelper.utils.FileUtil;

import java.io.File;
import java.io.IOException;

/**
 * Takes a picture with the camera (REQUEST_CAMERA) or from the album (REQUEST_ALBUM) for the
 * activity, whose results it is handed, and crops its centre square into the output file (a new
 * picture file unless set); the callback hears the cropped file.
 */
public class ClipImageHelper {
    /**
     * Shares request codes with ImageSelectLayout so that CropImageView can tell the two kinds of
     * result apart.
     */
    public static final int REQUEST_CAMERA = ImageSelectLayout.REQUEST_CAMERA;
    public static final int REQUEST_ALBUM = ImageSelectLayout.REQUEST_ALBUM;
    private final Activity activity;
    private final CropImageView cropView;
    private final CropImageCallback callback;
    private Uri outputUri;

    public ClipImageHelper(Activity activity, CropImageCallback callback) {
        this.activity = activity;
        this.callback = callback;
        cropView = new CropImageView(activity, null);
    }

    public Uri getOutputUri() {
        if (outputUri == null) {
            try {
                // Going through setOutputUri keeps the crop view's result path in step with the
                // uri.
                setOutputUri(Uri.fromFile(FileUtil.createImageFile(activity)));
            } catch (IOException e) {
                // On failure outputUri stays null, so the next call tries again.
                return null;
            }
        }
        return outputUri;
    }

    public void setOutputUri(Uri outputUri) {
        this.outputUri = outputUri;
        cropView.setResultPath(outputUri == null ? null : outputUri.getPath());
    }

    public void startCamera() {
        if (getOutputUri() == null) {
            return;
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera writes to the result path plus .camera.jpg, exposed through the app's
        // FileProvider authority.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(activity,
                activity.getPackageName() + ".fileprovider", new File(cropView.getCameraPath())));
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        activity.startActivityForResult(intent, REQUEST_CAMERA);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CAMERA && requestCode != REQUEST_ALBUM) {
            return;
        }
        // The crop view decodes the picture first. crop then writes it to the output file, and
        // only a successful write reaches the callback.
        cropView.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && cropView.crop() && callback != null) {
            callback.onCropResult(cropView.getResultPath());
        }
    }
}
