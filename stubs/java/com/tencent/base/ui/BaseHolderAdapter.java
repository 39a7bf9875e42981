/*
 * Stand-in for the maker's base library's list adapter: it makes each row's holder (the adapter's
 * first type argument) from the holder's @LayoutInject layout, fills its @ViewInject fields and
 * hands the row's item to bindView.
 */
package com.tencent.base.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.tencent.base.annotation.view.LayoutInject;
import com.tencent.gamehelper.utils.ViewInject;

import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.List;

public abstract class BaseHolderAdapter<VH extends BaseViewHolder, T> extends BaseAdapter {
    private final List<T> items = new ArrayList<>();

    public abstract void bindView(VH holder, T item, int position);

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    @SuppressWarnings("unchecked")
    public View getView(int position, View convertView, ViewGroup parent) {
        VH holder;
        if (convertView == null) {
            try {
                Class<VH> type = (Class<VH>) ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
                holder = type.newInstance();
                convertView = LayoutInflater.from(parent.getContext()).inflate(type.getAnnotation(LayoutInject.class).id(), parent, false);
                for (Field field : type.getFields()) {
                    ViewInject inject = field.getAnnotation(ViewInject.class);
                    if (inject != null) {
                        field.set(holder, convertView.findViewById(inject.id() != 0 ? inject.id() : inject.value()));
                    }
                }
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            holder.rootView = convertView;
            convertView.setTag(holder);
        } else {
            holder = (VH) convertView.getTag();
        }
        bindView(holder, getItem(position), position);
        return convertView;
    }
}
