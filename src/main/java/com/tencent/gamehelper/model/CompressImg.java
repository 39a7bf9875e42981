package com.tencent.gamehelper.model;

/**
 * A picture to compress: its source and, once compressed, its output and size.
 */
public class CompressImg {
    public int position;
    public String srcPath;
    public String outPath;
    public int width;
    public int height;
}
