/*
 * Lays out a scrolling header above a page and shares vertical drags between them. onMeasure makes
 * this view taller than its parent by maxY, the part of the header that can scroll out of sight.
 * onInterceptTouchEvent decides when a drag belongs to this view rather than the page's list, and
 * onTouchEvent then scrolls by the finger's movement. scrollTo keeps scrollY within 0..maxY, and
 * onScrollChanged reports each new position to the OnScrollListener. The helper has to be given
 * the current page's scrollable container so that the downward case can ask whether the list is at
 * its top.
 */
package com.alvonix.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

import com.alvonix.R;

/**
 * A header above pages: dragging up scrolls the header away (down to the top offset) before the
 * page's list scrolls; dragging down brings it back once the list is at its top. The first child
 * is the header; the page below gets the height the header leaves free when scrolled away.
 */
public class HeaderViewPager extends LinearLayout {

    public interface OnScrollListener {
        /**
         * currentY is the new scrollY, from 0 (header fully shown) up to maxY (header scrolled
         * away).
         */
        void onScroll(int currentY, int maxY);
    }

    private final HeaderScrollHelper helper = new HeaderScrollHelper();
    private final int touchSlop;
    /**
     * Pixels of the header that stay visible when it is fully scrolled away; it comes from the
     * hvp_topOffset attribute and defaults to 0.
     */
    private int topOffset;
    /**
     * The largest scrollY, set in onMeasure; it stays 0 until two children have been measured, so
     * no drag is intercepted before then.
     */
    private int maxY;
    /**
     * The y of the last event used, so each move scrolls only by the distance since that event.
     */
    private float lastY;
    private boolean dragging;
    private OnScrollListener onScrollListener;

    public HeaderViewPager(Context context) {
        this(context, null);
    }

    public HeaderViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.HeaderViewPager);
        topOffset = a.getDimensionPixelSize(R.styleable.HeaderViewPager_hvp_topOffset, 0);
        a.recycle();
    }

    public void setTopOffset(int topOffset) {
        this.topOffset = topOffset;
        requestLayout();
    }

    public void setCurrentScrollableContainer(HeaderScrollHelper.ScrollableContainer container) {
        helper.setCurrentScrollableContainer(container);
    }

    public void setOnScrollListener(OnScrollListener listener) {
        onScrollListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // With fewer than two children there is no header/page pair, and the plain LinearLayout
        // measure stands.
        if (getChildCount() < 2) {
            return;
        }
        View header = getChildAt(0);
        // Example: a parent height of 1000, a header of 300 and a topOffset of 100 give maxY 200,
        // a page of 900 and a total height of 1200. At scrollY 200 the window shows 200..1200: the
        // last 100 px of the header, then the whole page.
        maxY = Math.max(0, header.getMeasuredHeight() - topOffset);
        int pageHeight = MeasureSpec.getSize(heightMeasureSpec) - topOffset;
        measureChild(getChildAt(1), widthMeasureSpec, MeasureSpec.makeMeasureSpec(Math.max(0, pageHeight), MeasureSpec.EXACTLY));
        setMeasuredDimension(getMeasuredWidth(), MeasureSpec.getSize(heightMeasureSpec) + maxY);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            lastY = ev.getY();
            dragging = false;
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            float dy = lastY - ev.getY();
            // An upward drag is taken while the header can still hide. A downward drag is taken
            // only if the header is partly hidden and the list reports that it is at its top.
            // Resetting lastY when the drag is taken keeps the touch slop distance out of the
            // first scroll.
            if (Math.abs(dy) > touchSlop && ((dy > 0 && getScrollY() < maxY) || (dy < 0 && getScrollY() > 0 && helper.isTop()))) {
                dragging = true;
                lastY = ev.getY();
            }
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            scrollBy(0, (int) (lastY - ev.getY()));
            lastY = ev.getY();
        } else if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
            dragging = false;
        }
        // Returning true keeps the rest of the gesture coming here, so the ACTION_UP or
        // ACTION_CANCEL that clears dragging is seen.
        return true;
    }

    @Override
    public void scrollTo(int x, int y) {
        // View.scrollBy passes through scrollTo, so drags from onTouchEvent are clamped here too.
        super.scrollTo(x, Math.max(0, Math.min(maxY, y)));
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (onScrollListener != null) {
            onScrollListener.onScroll(t, maxY);
        }
    }
}
