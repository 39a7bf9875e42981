package com.tencent.gamehelper.video;

/**
 * A video to play: by its URL (urlType 1) or its id on the video cloud, turned by rotation degrees.
 */
public class VideoInfo {
    public String vid;
    public int rotation;
    public boolean isUpdate;
    public int urlType;
    public int format;
    public String playUrl;
}
