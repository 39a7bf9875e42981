package com.tencent.gamehelper.ui.personhomepage.entity;

import java.util.List;

/**
 * One row of a homepage's list: its type (8 loading footer, 9 no role, 12 transparent space,
 * 25 load failed, 27 list footer, 33 no role cover, 35 XW role card), its index and tips (tip is
 * the first).
 */
public class HomePageItem {
    public int type;
    public int index;
    public List<String> tips;
    public Object data;
    public String tip;

    public HomePageItem(int type, int index, List<String> tips) {
        this(type, index, tips, null);
    }

    public HomePageItem(int type, int index, List<String> tips, Object data) {
        this.type = type;
        this.index = index;
        this.tips = tips;
        this.data = data;
        this.tip = tips == null || tips.isEmpty() ? null : tips.get(0);
    }
}
