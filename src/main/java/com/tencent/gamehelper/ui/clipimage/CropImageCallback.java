package com.tencent.gamehelper.ui.clipimage;

/**
 * Hears the end of ImageSelectLayout's pick and crop: the cropped image's file.
 */
public interface CropImageCallback {
    void onCropResult(String path);
}
