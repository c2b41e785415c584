package com.zenmeza.dzdy.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import java.util.function.IntFunction;

/**
 * Base of the horizontal strips: a row of item views made by an adapter, scrolled sideways; a
 * tap on an item tells the strip's listener its position.
 */
abstract class HorizontalItemsView extends HorizontalScrollView {

    /** A tap on item position. */
    interface ItemTap {
        void onTap(View view, int position);
    }

    private final LinearLayout container;
    private ItemTap itemTap;

    HorizontalItemsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        container = new LinearLayout(context);
        addView(container, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    ViewGroup container() {
        return container;
    }

    void setItemTap(ItemTap itemTap) {
        this.itemTap = itemTap;
    }

    /** Replaces the items by count views made by the adapter. */
    void showItems(int count, IntFunction<View> itemView) {
        container.removeAllViews();
        for (int i = 0; i < count; i++) {
            final int position = i;
            View view = itemView.apply(i);
            if (itemTap != null && !view.hasOnClickListeners()) {
                view.setOnClickListener(v -> itemTap.onTap(v, position));
            }
            container.addView(view);
        }
    }
}
