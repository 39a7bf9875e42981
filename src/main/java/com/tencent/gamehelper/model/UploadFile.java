package com.tencent.gamehelper.model;

/**
 * A file to upload to the storage: its local path, its storage path and signature, and, once
 * uploaded, its URL.
 */
public class UploadFile {
    public int index;
    public int width;
    public int height;
    public String filePath;
    public String destPath;
    public String sign;
    public String resourceUrl;
}
