/*
 * Fills a HorizontalItemsView strip with views from a SubjectListAdapter and passes item taps to a
 * caller's listener. setOnItemClickListener adapts this class's listener type to setItemTap.
 * initDatas asks showItems for count views, each built by adapter.getView with no view to reuse
 * and container() as the parent.
 */
package com.zenmeza.dzdy.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.zenmeza.dzdy.adapter.SubjectListAdapter;

/**
 * The horizontal strip of the items of a sub-topic.
 */
public class MyHorizontalScrollViewSubjectList extends HorizontalItemsView {

    public interface OnItemClickListener {
        void onClick(View view, int position);
    }

    public MyHorizontalScrollViewSubjectList(Context context) {
        this(context, null);
    }

    public MyHorizontalScrollViewSubjectList(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        setItemTap(listener::onClick);
    }

    public void initDatas(SubjectListAdapter adapter, int count) {
        showItems(count, i -> adapter.getView(i, null, container()));
    }
}
