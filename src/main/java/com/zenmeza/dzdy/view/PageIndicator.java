/*
 * Contract for an indicator bound to a ViewPager. It extends OnPageChangeListener so implementers
 * receive page events, and setOnPageChangeListener lets them pass events on.
 */
package com.zenmeza.dzdy.view;

import androidx.viewpager.widget.ViewPager;

/**
 * 
 * ClassName: PageIndicator
 * Function: 滑动视图控件
 */
public interface PageIndicator extends ViewPager.OnPageChangeListener {
    public void setViewPager(ViewPager view);

    public void setViewPager(ViewPager view, int initialPosition);

    public void notifyDataSetChanged();

    public void setCurrentItem(int item);

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);
}
