/*
 * Shared base for list adapters with one row layout. It holds the item list, counts it and hands
 * out its items. getView inflates or reuses a row and passes it to the subclass's bind.
 */
package com.zenmeza.dzdy.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * Base of the simple list adapters: the items, replaced (setResult) or extended (add), each shown
 * in a row of one layout.
 */
abstract class RowListAdapter<T> extends BaseAdapter {

    final Context context;
    private final int rowLayout;
    private List<T> list;

    RowListAdapter(Context context, List<T> list, int rowLayout) {
        this.context = context;
        this.list = list;
        this.rowLayout = rowLayout;
    }

    /** Shows item in row. */
    abstract void bind(View row, T item, int position);

    /**
     * Swaps the list without notifying the view, so the caller must call notifyDataSetChanged
     * afterwards. A null list shows no rows.
     */
    public void setResult(List<T> list) {
        this.list = list;
    }

    /**
     * Appends into the held list, so that list must be non-null and mutable, and the caller's list
     * grows too.
     */
    public void add(List<T> more) {
        list.addAll(more);
    }

    @Override
    public int getCount() {
        // null counts as empty, so getItem is never asked for a row of a missing list.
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
        View row = convertView != null ? convertView : View.inflate(context, rowLayout, null);
        bind(row, getItem(position), position);
        return row;
    }
}
