/*
 * Lists SwitchGameActivity's gameList with each game's logo and name, and a mark on the games
 * flagged f_isSelected. A tap on a row sets the result to RESULT_OK with that game's id under
 * "current_gameId" and finishes the activity. The caller reads the choice in its activity result.
 */
package com.tencent.gamehelper.ui.account;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.gamehelper.model.GameItem;
import com.tencent.gamehelper.utils.DensityUtil;
import com.tencent.gamehelper.xw.R;

/**
 * The games of SwitchGameActivity, the current one marked; a tap returns the game's id.
 */
class SwitchGameAdapter extends BaseAdapter {
    private final SwitchGameActivity activity;

    SwitchGameAdapter(SwitchGameActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return activity.gameList.size();
    }

    @Override
    public GameItem getItem(int position) {
        return (GameItem) activity.gameList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Rows are recycled, so every field below is set on each bind and no reused row keeps
            // another game's logo, name, mark or click handler.
            convertView = LayoutInflater.from(activity).inflate(R.layout.switch_game_item, parent, false);
        }
        // Final so the click handler captures this row's game.
        final GameItem item = getItem(position);
        ImageLoader.getInstance().displayImage(item.f_gameLogo, (ImageView) convertView.findViewById(R.id.game_item_logo), DensityUtil.defaultImageOptions);
        ((TextView) convertView.findViewById(R.id.game_item_name)).setText(item.f_gameName);
        convertView.findViewById(R.id.game_item_current).setVisibility(item.f_isSelected ? View.VISIBLE : View.GONE);
        // A new listener is set on each bind and replaces the one a reused row had.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.setResult(Activity.RESULT_OK, new Intent().putExtra("current_gameId", item.f_gameId));
                activity.finish();
            }
        });
        return convertView;
    }
}
