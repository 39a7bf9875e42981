/*
 * Hosts the select and crop panels around one CropImageView. show picks a new result path and
 * shows the select panel, and a camera or album tap starts the request through the attached
 * fragment's activity; when the forwarded result decodes, the crop view calls showCrop. Confirm
 * crops into the result file and hands its path to the crop callback, while both cancel buttons
 * hide the layout. attach and show have to be called before the camera or album buttons are used.
 */
package com.tencent.gamehelper.ui.clipimage;

import android.content.Context;
import android.content.Intent;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.tencent.gamehelper.xw.R;

import java.io.File;

/**
 * The panel that picks a picture (camera or album, started through the host activity, whose
 * onActivityResult hands the result to getCropImageView()), lets the user crop it, and gives the
 * cropped file to the crop callback.
 */
public class ImageSelectLayout extends FrameLayout implements View.OnClickListener {
    /**
     * ClipImageHelper reuses these two codes, and CropImageView uses them to tell camera results
     * from album results.
     */
    public static final int REQUEST_CAMERA = 10001;
    public static final int REQUEST_ALBUM = 10002;
    private Fragment fragment;
    private CropImageCallback cropCallback;
    private final CropImageView cropImageView;
    private final View selectPanel;
    private final View cropPanel;

    public ImageSelectLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.image_select_layout, this);
        selectPanel = findViewById(R.id.image_select_panel);
        cropPanel = findViewById(R.id.image_crop_panel);
        cropImageView = (CropImageView) findViewById(R.id.image_crop_view);
        // The back link lets the crop view switch this layout to the crop panel once a picture
        // decodes.
        cropImageView.selectLayout = this;
        findViewById(R.id.image_select_camera).setOnClickListener(this);
        findViewById(R.id.image_select_album).setOnClickListener(this);
        findViewById(R.id.image_select_cancel).setOnClickListener(this);
        findViewById(R.id.image_crop_confirm).setOnClickListener(this);
        findViewById(R.id.image_crop_cancel).setOnClickListener(this);
    }

    /** The fragment whose activity starts the camera and the album. */
    public void attach(Fragment fragment) {
        this.fragment = fragment;
    }

    public ImageSelectLayout setCropCallback(CropImageCallback callback) {
        cropCallback = callback;
        // Returns this so the call can be chained.
        return this;
    }

    public CropImageView getCropImageView() {
        return cropImageView;
    }

    /** The file the cropped picture goes to. */
    public String getCropResultPath() {
        return cropImageView.getResultPath();
    }

    public void show() {
        File dir = new File(getContext().getCacheDir(), "crop");
        dir.mkdirs();
        // A timestamped name in the cache's crop folder gives each session its own file, and the
        // camera file is derived from it.
        cropImageView.setResultPath(new File(dir, "crop_" + System.currentTimeMillis() + ".jpg").getPath());
        selectPanel.setVisibility(VISIBLE);
        cropPanel.setVisibility(GONE);
        setVisibility(VISIBLE);
    }

    void showCrop() {
        selectPanel.setVisibility(GONE);
        cropPanel.setVisibility(VISIBLE);
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.image_select_album) {
            Intent intent = new Intent(Intent.ACTION_PICK).setType("image/*");
            // Started on the fragment's activity, so that activity's onActivityResult is the one
            // that has to forward the result to the crop view.
            fragment.getActivity().startActivityForResult(intent, REQUEST_ALBUM);
        } else if (id == R.id.image_select_camera) {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // Exposes the camera file through the app's FileProvider and grants write access so
            // the camera app can save there.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(getContext(),
                    getContext().getPackageName() + ".fileprovider", new File(cropImageView.getCameraPath())));
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            fragment.getActivity().startActivityForResult(intent, REQUEST_CAMERA);
        } else if (id == R.id.image_crop_confirm) {
            // On a failed crop, the layout stays open on the crop panel so the user can choose
            // again.
            if (cropImageView.crop()) {
                hide();
                if (cropCallback != null) {
                    cropCallback.onCropResult(getCropResultPath());
                }
            } else {
                Toast.makeText(getContext(), "图片处理失败，请重新选择", Toast.LENGTH_SHORT).show();
            }
        } else {
            // Any other id, which means one of the two cancel buttons, just hides the layout; the
            // crop file path stays set.
            hide();
        }
    }
}
