/*
 * Adds equal left and right margins to each tab view of a TabLayout, narrowing each tab by twice
 * the margin.
 */
package com.zenmeza.dzdy.util;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.google.android.material.tabs.TabLayout;

/**
 * Narrows a TabLayout's tabs (and so their indicators): each tab gets a margin on both sides.
 */
public class TabIndicatorUtils {

    public static void setTabWidth(final TabLayout tabLayout, final int marginDp) {
        // Posted so it runs once the tab views exist and have LayoutParams. The tab strip is taken
        // as the TabLayout's first child.
        tabLayout.post(() -> {
            ViewGroup strip = (ViewGroup) tabLayout.getChildAt(0);
            // dp to px: 8 dp at density 2.75 gives (int) 22.0 = 22 px.
            int margin = (int) (marginDp * tabLayout.getResources().getDisplayMetrics().density);
            for (int i = 0; i < strip.getChildCount(); i++) {
                View tab = strip.getChildAt(i);
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) tab.getLayoutParams();
                lp.leftMargin = margin;
                lp.rightMargin = margin;
                tab.setLayoutParams(lp);
            }
        });
    }
}
