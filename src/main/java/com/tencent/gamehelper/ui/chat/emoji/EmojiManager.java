/*
 * Holds one process-wide set of emoji, built once. The constructor pairs each code with its
 * picture, then cuts the list into pages of at most PAGE_SIZE, each followed by a delete cell.
 * EmojiPagerAdapter shows the pages, and getResId maps a link's info back to a picture for
 * EmojiParser.
 */
package com.tencent.gamehelper.ui.chat.emoji;

import android.content.Context;

import com.tencent.gamehelper.xw.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's emoji: the panel's pages (each ending with the delete cell) and the picture of a code.
 */
public class EmojiManager {
    private static final int PAGE_SIZE = 20;
    /**
     * Volatile so that the double-checked getInstance sees a fully built manager.
     */
    private static volatile EmojiManager instance;
    private final EmojiData data = new EmojiData();

    public static class EmojiData {
        private final List<EmojiItem> items = new ArrayList<>();
        private final List<List<EmojiItem>> pages = new ArrayList<>();

        public List<List<EmojiItem>> getPages() {
            return pages;
        }
    }

    private EmojiManager() {
        String[] codes = {"[微笑]", "[大笑]", "[流泪]", "[发怒]", "[惊讶]", "[害羞]"};
        int[] resIds = {R.drawable.face_1, R.drawable.face_2, R.drawable.face_3, R.drawable.face_4, R.drawable.face_5, R.drawable.face_6};
        for (int i = 0; i < codes.length; i++) {
            data.items.add(new EmojiItem(resIds[i], codes[i], codes[i]));
        }
        // With the six codes and PAGE_SIZE 20, the loop runs once with i = 0, giving one page of 6
        // emoji plus the delete cell, 7 cells in all.
        for (int i = 0; i < data.items.size(); i += PAGE_SIZE) {
            List<EmojiItem> page = new ArrayList<>(data.items.subList(i, Math.min(i + PAGE_SIZE, data.items.size())));
            // The delete cell goes only into pages, not items, so getResId never returns its
            // picture.
            page.add(new EmojiItem(R.drawable.face_del_ico_dafeult, "", ""));
            data.pages.add(page);
        }
    }

    public static EmojiManager getInstance(Context context) {
        if (instance == null) {
            synchronized (EmojiManager.class) {
                if (instance == null) {
                    instance = new EmojiManager();
                }
            }
        }
        return instance;
    }

    public EmojiData getData() {
        return data;
    }

    /** The picture of the emoji whose info is given, or 0. */
    public int getResId(String info) {
        // A linear search over items by info; an unknown or null info gives 0, which callers treat
        // as no emoji.
        for (EmojiItem item : data.items) {
            if (item.info.equals(info)) {
                return item.resId;
            }
        }
        return 0;
    }
}
