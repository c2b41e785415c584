/*
 * Horizontal strip whose item views come from a SelectCarFootViewAdapter.
 */
package com.zenmeza.dzdy.view;

import android.content.Context;
import android.util.AttributeSet;

import com.zenmeza.dzdy.adapter.SelectCarFootViewAdapter;

/**
 * The horizontal strip of hot cars under the car-selection home.
 */
public class SelectCarFootView extends HorizontalItemsView {

    public SelectCarFootView(Context context) {
        this(context, null);
    }

    public SelectCarFootView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Replaces the strip's items with the adapter's first count views, each built fresh with no
     * recycled view and the strip's container as parent.
     */
    public void initDatas(SelectCarFootViewAdapter adapter, int count) {
        showItems(count, i -> adapter.getView(i, null, container()));
    }
}
