/*
 * Horizontal scroller that, on every scroll change, shows or hides two shade views. Each shade
 * shows while content lies beyond its edge. setParam must be called first; until then content is
 * null and scrolling leaves the shades alone.
 */
package com.zenmeza.dzdy.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

/**
 * The scrolling row of category names: the shades at its ends show while there is more to scroll
 * that way.
 */
public class ColumnHorizontalScrollView extends HorizontalScrollView {

    private View content;
    private ImageView leftShade;
    private ImageView rightShade;
    /**
     * Used as the visible width in the right-edge test in place of the view's own measured width.
     */
    private int screenWidth;

    public ColumnHorizontalScrollView(Context context) {
        super(context);
    }

    public ColumnHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setParam(Activity activity, int screenWidth, LinearLayout content, ImageView leftShade,
                         ImageView rightShade, RelativeLayout layout) {
        this.screenWidth = screenWidth;
        this.content = content;
        this.leftShade = leftShade;
        this.rightShade = rightShade;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (content == null) {
            return;
        }
        // The left shade shows for any offset above 0.
        leftShade.setVisibility(l > 0 ? View.VISIBLE : View.GONE);
        // The right shade shows while the offset plus screenWidth is short of the content's width.
        // With width 1080 and content 1500 it shows until l reaches 420.
        rightShade.setVisibility(l + screenWidth < content.getMeasuredWidth() ? View.VISIBLE : View.GONE);
    }
}
