/*
 * Feeds a ViewPager with one seven-column GridView per page, built fresh in instantiateItem and
 * removed in destroyItem, so only the pages the pager keeps alive hold views. Each grid's adapter
 * shows a 40dp picture per EmojiItem. A tap hands that item, delete cell included, to the
 * EmojiClickListener.
 */
package com.tencent.gamehelper.ui.chat.emoji;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.tencent.gamehelper.utils.DensityUtil;

import java.util.List;

/**
 * The emoji panel's pages: a grid of emoji per page; a tap goes to the listener.
 */
public class EmojiPagerAdapter extends PagerAdapter {
    private final List<List<EmojiItem>> pages;
    private final EmojiClickListener listener;
    private final Context context;

    public EmojiPagerAdapter(List<List<EmojiItem>> pages, EmojiClickListener listener, Context context) {
        this.pages = pages;
        this.listener = listener;
        this.context = context;
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the grid itself as the page key, so identity is the whole check.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        final List<EmojiItem> page = pages.get(position);
        GridView grid = new GridView(context);
        // Seven columns fit EmojiManager's page of 6 emoji plus the delete cell in one row.
        grid.setNumColumns(7);
        grid.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return page.size();
            }

            @Override
            public Object getItem(int i) {
                return page.get(i);
            }

            @Override
            public long getItemId(int i) {
                return i;
            }

            @Override
            public View getView(int i, View view, ViewGroup parent) {
                // Reuses the recycled ImageView. Its layout params and picture are set again on
                // every call because a recycled view may have held another cell.
                ImageView image = view == null ? new ImageView(context) : (ImageView) view;
                int size = DensityUtil.dp2px(context, 40);
                image.setLayoutParams(new GridView.LayoutParams(size, size));
                image.setImageResource(page.get(i).resId);
                // The code becomes the content description; the delete cell's code is empty.
                image.setContentDescription(page.get(i).code);
                return image;
            }
        });
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int i, long id) {
                // The listener is called without a null check, so it must be set.
                listener.onEmojiClick(page.get(i));
            }
        });
        container.addView(grid);
        return grid;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
