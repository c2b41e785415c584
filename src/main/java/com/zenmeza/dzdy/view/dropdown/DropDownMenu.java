/*
 * Builds its tab row, content frame, dimming mask and popup frame in code. setDropDownMenu has to
 * run before any tab works, because it fills the tab row and stacks content, mask and popups in
 * one frame. Tab taps go through toggle, which closes everything and then may open the popup at
 * half the tapped row position. The mask's visibility is the only record of whether a popup is
 * open.
 */
package com.zenmeza.dzdy.view.dropdown;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvonix.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Tabs over a content view; a tab opens its drop-down view over the content (and a dimming
 * mask), a second tap or closeMenu() closes it. The tab row holds a divider between tabs, so tab
 * n is at row position 2n (setpos).
 */
public class DropDownMenu extends LinearLayout {

    private final LinearLayout tabs;
    private final FrameLayout container;
    private final FrameLayout popups;
    private final View mask;
    private final List<View> popupViews = new ArrayList<>();
    /** Row position of the current tab; -1 when no tab was chosen yet. */
    private int current = -1;

    public DropDownMenu(Context context) {
        this(context, null);
    }

    public DropDownMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        tabs = new LinearLayout(context);
        tabs.setBackgroundColor(0xFFFFFFFF);
        // The tab row is a fixed 44dp high, and the container below it takes the rest.
        addView(tabs, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(44)));
        container = new FrameLayout(context);
        addView(container, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mask = new View(context);
        mask.setBackgroundColor(0x88888888);
        // A tap on the dimmed area outside the popup closes the menu.
        mask.setOnClickListener(v -> closeMenu());
        // Created here but added to the container only by setDropDownMenu.
        popups = new FrameLayout(context);
    }

    private int dp(int dp) {
        // The cast truncates the value. For example, 44dp at density 2.75 gives 121 px.
        return (int) (dp * getResources().getDisplayMetrics().density);
    }

    public void setDropDownMenu(List<String> tabTexts, List<View> popupViews, View contentView) {
        for (int i = 0; i < tabTexts.size(); i++) {
            // A 1 px divider goes before every tab except the first, which is why tab i lands at
            // row position 2i.
            if (i > 0) {
                View divider = new View(getContext());
                divider.setBackgroundColor(0xFFDDDDDD);
                tabs.addView(divider, new LayoutParams(1, ViewGroup.LayoutParams.MATCH_PARENT));
            }
            TextView tab = new TextView(getContext());
            tab.setGravity(Gravity.CENTER);
            tab.setText(tabTexts.get(i));
            tab.setTextColor(getResources().getColor(R.color.text_black));
            // Read before the tab is added, so it equals the tab's own row index. With three tabs
            // the indexes are 0, 2 and 4.
            final int position = tabs.getChildCount();
            tab.setOnClickListener(v -> toggle(position));
            tabs.addView(tab, new LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        }
        // Order matters: later children draw on top. The mask covers the content, and the popups
        // sit above the mask at the top of the frame.
        container.addView(contentView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        container.addView(mask, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        container.addView(popups, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mask.setVisibility(GONE);
        // Popups pair with tabs by list order, so popup i belongs to tab i.
        for (View popup : popupViews) {
            popup.setVisibility(GONE);
            popups.addView(popup, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            this.popupViews.add(popup);
        }
    }

    private void toggle(int position) {
        // Tapping the tab whose popup is open only closes it. Any other tap closes whatever is
        // open and then opens this tab's popup. For example, tapping row 4 while closed opens
        // popup 2.
        boolean open = isShowing() && current == position;
        closeMenu();
        if (!open) {
            current = position;
            // Halving the row position maps tab row 2n back to popup n.
            popupViews.get(position / 2).setVisibility(VISIBLE);
            mask.setVisibility(VISIBLE);
        }
    }

    /** Makes the tab at row position pos the current one. */
    public void setpos(int pos) {
        // Only records the position. No tab text or popup changes until setTabText is called or a
        // tab is tapped.
        current = pos;
    }

    /** Sets the current tab's text. */
    public void setTabText(String text) {
        // Before any tab is chosen, current is -1 and this does nothing.
        if (current >= 0) {
            ((TextView) tabs.getChildAt(current)).setText(text);
        }
    }

    public boolean isShowing() {
        // The mask is visible exactly while a popup is, so it stands for the open state.
        return mask.getVisibility() == VISIBLE;
    }

    public void closeMenu() {
        // Hides the popups but keeps current, so setTabText still targets the last tab opened.
        for (View popup : popupViews) {
            popup.setVisibility(GONE);
        }
        mask.setVisibility(GONE);
    }
}
