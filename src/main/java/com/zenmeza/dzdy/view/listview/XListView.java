package com.zenmeza.dzdy.view.listview;

import android.content.Context;
import android.util.AttributeSet;

import com.alvonix.view.pullrefresh.ExpertXListView;

/**
 * The pull-to-refresh list under its older name: the project's ExpertXListView.
 */
public class XListView extends ExpertXListView {

    public XListView(Context context) {
        super(context);
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Pulls to refresh and loads more. */
    public interface IXListViewListener extends ExpertXListView.IXListViewListener {
    }
}
