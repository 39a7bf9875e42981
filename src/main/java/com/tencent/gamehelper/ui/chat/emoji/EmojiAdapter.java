/*
 * Backs an emoji grid from the fragment's emojiList, which it reads again on every call, so the
 * grid follows that list once the adapter is notified. Each cell is a TextView that shows the
 * String.valueOf of its item.
 */
package com.tencent.gamehelper.ui.chat.emoji;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tencent.gamehelper.xw.R;

/**
 * The emoji of an EmojiFragment, one grid cell each.
 */
public class EmojiAdapter extends BaseAdapter {
    private final EmojiFragment fragment;

    public EmojiAdapter(EmojiFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public int getCount() {
        return fragment.emojiList.size();
    }

    @Override
    public Object getItem(int position) {
        return fragment.emojiList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses the recycled cell when the grid offers one. The emoji_item layout's root has to
        // be a TextView or the cast fails.
        TextView view = (TextView) (convertView != null ? convertView : LayoutInflater.from(fragment.context).inflate(R.layout.emoji_item, parent, false));
        view.setText(String.valueOf(getItem(position)));
        return view;
    }
}
