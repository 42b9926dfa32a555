// Stands for com.yuandi.lbrary.holder.ViewHolder: one list row's views, looked up once by id.
package com.yuandi.lbrary.holder;

import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

public class ViewHolder {

    private final SparseArray<View> views = new SparseArray<>();
    private final View convertView;

    public ViewHolder(View convertView) {
        this.convertView = convertView;
        convertView.setTag(this);
    }

    public View getConvertView() {
        return convertView;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T bind(int id) {
        View view = views.get(id);
        if (view == null) {
            view = convertView.findViewById(id);
            views.put(id, view);
        }
        return (T) view;
    }

    public ViewHolder setText(int id, CharSequence text) {
        this.<TextView>bind(id).setText(text);
        return this;
    }

    /** Shows the view when status is true, else removes it from the layout. */
    public ViewHolder setStatue(int id, boolean status) {
        bind(id).setVisibility(status ? View.VISIBLE : View.GONE);
        return this;
    }
}
