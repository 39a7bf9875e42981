/*
 * Serves a list of RegionId rows and picks the row view from each item's regionId: 1 gives a
 * battle view, 2 a picture view and any other value a name view. Building a name view measures its
 * height, and picture views created later receive that height. Each row is bound to the
 * BattleCardView listener set through setListener.
 */
package com.tencent.gamehelper.ui.region.card;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.tencent.gamehelper.ui.region.BattleConfig;
import com.tencent.gamehelper.ui.region.model.RegionId;
import com.tencent.gamehelper.ui.region.card.view.BaseBattleView;
import com.tencent.gamehelper.ui.region.card.view.BaseNameView;
import com.tencent.gamehelper.ui.region.card.view.BasePictureView;

import java.util.ArrayList;
import java.util.List;

public class BattleCardAdapter extends BaseAdapter {
    private Activity activity;
    private BattleConfig config;
    private BattleCardView listener;
    private List<RegionId> items = new ArrayList<>();
    /**
     * Stays 0 until the first name view is built. A picture view created before that receives 0.
     */
    private int nameHeight = 0;

    public BattleCardAdapter(Activity activity, BattleConfig config) {
        this.activity = activity;
        this.config = config;
    }

    public void updateItems(List<RegionId> items) {
        // A null or empty list leaves the current rows in place and does not notify the list.
        if (items != null && items.size() > 0) {
            this.items.clear();
            this.items.addAll(items);
            notifyDataSetChanged();
        }
    }

    public void setListener(BattleCardView listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // BaseAdapter needs view types from 0 up to one below getViewTypeCount. With a count of 3,
        // each regionId must be 0, 1 or 2.
        Object item = getItem(position);
        if (item instanceof RegionId) {
            return ((RegionId) item).regionId;
        }
        return super.getItemViewType(position);
    }

    @Override
    public int getViewTypeCount() {
        return 3;
    }

    @Override
    public View getView(int position, View contentView, ViewGroup parent) {
        int type = getItemViewType(position);
        final View view;

        if (contentView == null) {
            if (type == 1) {
                view = BaseBattleView.create(activity);
            } else if (type == 2) {
                view = BasePictureView.create(activity,
                        config,
                        nameHeight);
            } else {
                view = BaseNameView.create(activity, config);
                // Passing 0 for both specs means UNSPECIFIED, so the view is measured at its
                // natural size.
                view.measure(0, 0);
                nameHeight = view.getMeasuredHeight();
            }
        } else {
            view = contentView;
        }

        // A recycled view of the wrong class is replaced by a new one of the right class, and the
        // new view is returned in its place.
        View convertView = view;
        if (type == 1) {
            BaseBattleView mBaseBattleView;
            if (view instanceof BaseBattleView) {
                mBaseBattleView = ((BaseBattleView) view);
            } else {
                mBaseBattleView = BaseBattleView.create(activity);
                convertView = mBaseBattleView;
            }
            mBaseBattleView.bind(convertView, listener);
        } else if (type == 2) {
            BasePictureView mBasePictureView;
            if (view instanceof BasePictureView) {
                mBasePictureView = ((BasePictureView) view);
            } else {
                mBasePictureView = BasePictureView.create(activity,
                        config,
                        nameHeight);
                convertView = mBasePictureView;
            }
            mBasePictureView.bind(convertView, listener);
        } else {
            BaseNameView mBaseNameView;
            if (view instanceof BaseNameView) {
                mBaseNameView = ((BaseNameView) view);
            } else {
                mBaseNameView = BaseNameView.create(activity, config);
                convertView = mBaseNameView;
            }
            mBaseNameView.bind(convertView, listener);
        }
        return convertView;
    }
}
