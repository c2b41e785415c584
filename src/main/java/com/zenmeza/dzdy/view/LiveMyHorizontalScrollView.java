/*
 * Horizontal strip that fills its row with count views from a LiveHorizontalScrollViewAdapter.
 */
package com.zenmeza.dzdy.view;

import android.content.Context;
import android.util.AttributeSet;

import com.zenmeza.dzdy.adapter.LiveHorizontalScrollViewAdapter;

/**
 * The horizontal strip of columns and anchors (each opens its page).
 */
public class LiveMyHorizontalScrollView extends HorizontalItemsView {

    public LiveMyHorizontalScrollView(Context context) {
        this(context, null);
    }

    public LiveMyHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void initDatas(LiveHorizontalScrollViewAdapter adapter, int count) {
        // Each view comes from the adapter with no recycled view and the row as parent. showItems
        // replaces any earlier items.
        showItems(count, i -> adapter.getView(i, null, container()));
    }
}
