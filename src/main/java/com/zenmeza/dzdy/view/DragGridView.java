/*
 * Grid in which a long press starts dragging an item. Later moves swap it with the item under the
 * finger through the DragAdapter, which this view casts its adapter to. dragPosition tracks where
 * the dragged item currently sits.
 */
package com.zenmeza.dzdy.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.AdapterView;
import android.widget.GridView;

import com.zenmeza.dzdy.adapter.DragAdapter;

/**
 * The channel grid: a long press picks a channel up, dragging moves it over the others, lifting
 * the finger puts it down. The DragAdapter keeps the new order.
 */
public class DragGridView extends GridView {

    /**
     * INVALID_POSITION means no drag. While it holds a position, onTouchEvent consumes every event
     * itself.
     */
    private int dragPosition = AdapterView.INVALID_POSITION;

    public DragGridView(Context context) {
        this(context, null);
    }

    public DragGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnItemLongClickListener((parent, view, position, id) -> {
            dragPosition = position;
            // Half alpha marks the picked item. Returning true consumes the long press, so no item
            // click follows it.
            view.setAlpha(0.5f);
            return true;
        });
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (dragPosition == AdapterView.INVALID_POSITION) {
            return super.onTouchEvent(ev);
        }
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_MOVE) {
            int over = pointToPosition((int) ev.getX(), (int) ev.getY());
            // Each move over another item swaps once and follows the item: dragging from 2 over 3
            // and then 4 exchanges 2 with 3, then 3 with 4.
            if (over != AdapterView.INVALID_POSITION && over != dragPosition) {
                ((DragAdapter) getAdapter()).exchange(dragPosition, over);
                dragPosition = over;
            }
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            // Cleared before dropped() is called, so later touches go back to normal grid
            // handling.
            dragPosition = AdapterView.INVALID_POSITION;
            ((DragAdapter) getAdapter()).dropped();
        }
        return true;
    }
}
