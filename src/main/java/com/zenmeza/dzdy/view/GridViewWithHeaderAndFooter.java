/*
 * ListView that wraps the given adapter in Rows, which packs numColumns items into each list row,
 * so the ListView's header and footer support carries over to a grid. numColumns is read once from
 * the android:numColumns attribute and is at least 1. Item taps come from a click listener on each
 * cell, which calls performItemClick with the item's adapter position.
 */
package com.zenmeza.dzdy.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A grid with header and footer views: a list whose rows hold numColumns items of the adapter
 * each. An item tap reaches the OnItemClickListener with the item's position in the adapter.
 */
public class GridViewWithHeaderAndFooter extends ListView {

    private static final String ANDROID = "http://schemas.android.com/apk/res/android";
    private final int numColumns;

    public GridViewWithHeaderAndFooter(Context context) {
        this(context, null);
    }

    public GridViewWithHeaderAndFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Values below 1 become 1, so the row math never divides by zero.
        numColumns = attrs == null ? 1 : Math.max(1, attrs.getAttributeIntValue(ANDROID, "numColumns", 1));
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(new Rows(adapter));
    }

    /** The grid's items, numColumns to a row. */
    private class Rows extends BaseAdapter {
        private final ListAdapter items;

        Rows(ListAdapter items) {
            this.items = items;
            // Changes in the wrapped adapter notify this wrapper, so the list rebuilds its rows.
            items.registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }
            });
        }

        @Override
        public int getCount() {
            // Rounds up: 7 items in 3 columns give (7 + 2) / 3 = 3 rows, the last holding one item
            // and two blanks.
            return (items.getCount() + numColumns - 1) / numColumns;
        }

        @Override
        public Object getItem(int row) {
            return null;
        }

        @Override
        public long getItemId(int row) {
            return row;
        }

        @Override
        public boolean isEnabled(int position) {
            // Rows are disabled, so the list does not treat a whole row as clickable; clicks come
            // from the cells.
            return false;
        }

        @Override
        public View getView(int row, View convertView, ViewGroup parent) {
            // Builds a new row on each call. Every column has weight 1, so the cells share the
            // width equally.
            LinearLayout line = new LinearLayout(getContext());
            for (int column = 0; column < numColumns; column++) {
                final int position = row * numColumns + column;
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
                if (position < items.getCount()) {
                    final View cell = items.getView(position, null, line);
                    // A cell's own click listener is kept; only cells without one forward item
                    // clicks.
                    if (!cell.hasOnClickListeners()) {
                        cell.setOnClickListener(v -> performItemClick(cell, position, items.getItemId(position)));
                    }
                    line.addView(cell, lp);
                } else {
                    // Blank placeholders keep the last row's cells as wide as those in full rows.
                    line.addView(new View(getContext()), lp);
                }
            }
            return line;
        }
    }
}
