package com.tencent.gamehelper.view.photoview;

import java.io.Serializable;

/**
 * A picture: its id and its path or URL.
 */
public class ImgUri implements Serializable {
    public String id;
    public String image;
    public int markPicIndex;

    public ImgUri(String id, String image) {
        this.id = id;
        this.image = image;
    }
}
