/*
 * The pull-to-refresh list's name in the older screens: the project's own ExpertXListView does
 * this work.
 */
package com.example.pultorefreshlist.view;

import android.content.Context;
import android.util.AttributeSet;

import com.alvonix.view.pullrefresh.ExpertXListView;

public class XListView extends ExpertXListView {

    public XListView(Context context) {
        super(context);
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
