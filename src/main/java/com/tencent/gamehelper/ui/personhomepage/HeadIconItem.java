package com.tencent.gamehelper.ui.personhomepage;

/**
 * One avatar of the grid: the server's avatar id, its image URL and its report state (0: none).
 */
public class HeadIconItem {
    public final String id;
    public final String url;
    public final int status;

    public HeadIconItem(String id, String url, int status) {
        this.id = id;
        this.url = url;
        this.status = status;
    }

    public HeadIconItem(String id, String url) {
        this(id, url, 0);
    }
}
