/*
 * Base for the drop-down choice lists, where subclasses supply only name(item). getView writes
 * that name into item_drop_down's text and colours the row at checkItem red and every other row
 * black. setCheckItem stores the chosen position and calls notifyDataSetChanged so the colours are
 * redrawn.
 */
package com.zenmeza.dzdy.adapter.dropdown;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alvonix.R;

import java.util.List;

/**
 * Base of the drop-down menu's choice lists: the names, the chosen one (setCheckItem) in red.
 */
abstract class CheckItemAdapter<T> extends BaseAdapter {

    private final Context context;
    private final List<T> list;
    /**
     * Starts at 0, so the first row shows as chosen until setCheckItem is called. A position
     * outside the list leaves every row black.
     */
    private int checkItem;

    CheckItemAdapter(Context context, List<T> list) {
        this.context = context;
        this.list = list;
    }

    abstract String name(T item);

    public void setCheckItem(int position) {
        checkItem = position;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows.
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
        View view = convertView != null ? convertView : View.inflate(context, R.layout.item_drop_down, null);
        TextView text = view.findViewById(R.id.tv_drop_text);
        text.setText(name(getItem(position)));
        // The colour is set on every call, so a recycled row that was red turns black again when
        // it no longer holds the chosen position.
        text.setTextColor(context.getResources().getColor(position == checkItem ? R.color.red_text : R.color.text_black));
        return view;
    }
}
