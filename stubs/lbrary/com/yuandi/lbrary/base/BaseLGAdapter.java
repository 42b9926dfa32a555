// Stands for com.yuandi.lbrary.base.BaseLGAdapter: a list adapter inflating one row layout per item and filling it in initialise.
package com.yuandi.lbrary.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.yuandi.lbrary.holder.ViewHolder;

import java.util.List;

public abstract class BaseLGAdapter<T> extends BaseAdapter {

    private final Context context;
    private final int layout;
    public List<T> list;

    public BaseLGAdapter(Context context, int layout, List<T> list) {
        this.context = context;
        this.layout = layout;
        this.list = list;
    }

    /** Replaces the items and redraws the list. */
    public void setList(List<T> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public T getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = convertView == null
                ? new ViewHolder(LayoutInflater.from(context).inflate(layout, parent, false))
                : (ViewHolder) convertView.getTag();
        initialise(holder, getItem(position), position);
        return holder.getConvertView();
    }

    public abstract void initialise(ViewHolder holder, T item, int position);
}
