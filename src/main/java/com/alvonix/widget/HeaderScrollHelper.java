package com.alvonix.widget;

import android.view.View;
import android.widget.AbsListView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * What HeaderViewPager needs to know of the list of the page shown: whether it is at its top.
 */
public class HeaderScrollHelper {

    /** A page under a HeaderViewPager: gives the view that scrolls. */
    public interface ScrollableContainer {
        View getScrollableView();
    }

    private ScrollableContainer container;

    public void setCurrentScrollableContainer(ScrollableContainer container) {
        this.container = container;
    }

    /** True when the current page's list shows its first line (or there is no list). */
    public boolean isTop() {
        View view = container == null ? null : container.getScrollableView();
        if (view == null) {
            return true;
        }
        if (view instanceof AbsListView || view instanceof RecyclerView) {
            return !view.canScrollVertically(-1);
        }
        return view.getScrollY() <= 0;
    }
}
