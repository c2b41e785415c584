/*
 * Builds one TextView per pager page in a horizontal LinearLayout and follows the pager as its
 * page-change listener. Call setViewPager after the pager has its adapter, because the tabs are
 * built from the adapter at that moment. select recolours the tabs, centres the chosen one and
 * records current, which onDraw reads to place the underline.
 */
package com.alvonix.tablayout.tablayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * The scrolling row of a pager's page titles: the current title is red with a line under it;
 * tapping a title turns to its page.
 */
public class SlidingTabLayout extends HorizontalScrollView implements ViewPager.OnPageChangeListener {

    /**
     * The same red colours both the selected title and the underline.
     */
    private static final int SELECTED = 0xFFE53935;
    private static final int NORMAL = 0xFF333333;

    private final LinearLayout tabs;
    private final Paint indicator = new Paint();
    private ViewPager viewPager;
    private int current;

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        // Stretches the tab row to the view's width when the titles together are narrower.
        setFillViewport(true);
        // A ViewGroup skips onDraw by default; this turns it on so the underline is drawn.
        setWillNotDraw(false);
        indicator.setColor(SELECTED);
        tabs = new LinearLayout(context);
        addView(tabs, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    /** Shows the titles of the pager's pages; replaces those of an earlier pager. */
    public void setViewPager(ViewPager viewPager) {
        // Detaching from the old pager stops its page changes from moving these tabs.
        if (this.viewPager != null) {
            this.viewPager.removeOnPageChangeListener(this);
        }
        this.viewPager = viewPager;
        viewPager.addOnPageChangeListener(this);
        tabs.removeAllViews();
        PagerAdapter adapter = viewPager.getAdapter();
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        // A pager without an adapter yields no tabs, and later adapter changes show up only when
        // setViewPager is called again.
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(padding, 0, padding, 0);
            final int page = i;
            // Uses the field rather than the parameter; they hold the same pager as long as these
            // tabs exist, because setViewPager rebuilds the tabs.
            tab.setOnClickListener(v -> this.viewPager.setCurrentItem(page));
            tabs.addView(tab, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }
        select(viewPager.getCurrentItem());
    }

    private void select(int page) {
        current = page;
        for (int i = 0; i < tabs.getChildCount(); i++) {
            ((TextView) tabs.getChildAt(i)).setTextColor(i == page ? SELECTED : NORMAL);
        }
        View tab = tabs.getChildAt(page);
        if (tab != null) {
            // Centres the tab in the view: with a view width of 400, a tab left of 500 and a tab
            // width of 100, this gives 500 - 150 = 350. The scroll view clamps positions outside
            // its range.
            smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        View tab = tabs.getChildAt(current);
        if (tab != null) {
            // The underline is 2 dp tall, flush with the bottom, and spans the tab from its left
            // edge to its right edge.
            float height = 2 * getResources().getDisplayMetrics().density;
            canvas.drawRect(tab.getLeft(), getHeight() - height, tab.getRight(), getHeight(), indicator);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // Only a settled page moves the highlight; onPageScrolled is empty, so the underline jumps
        // rather than slides during a swipe.
        select(position);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
