/*
 * Callback for a tab being selected, or selected again, by position.
 */
package com.alvonix.listener;

public interface OnTabSelectListener {
    void onTabSelect(int position);

    void onTabReselect(int position);
}
