/*
 * Fills a HorizontalItemsView strip with views from a RecommendSubjectAdapter and passes item taps
 * to a caller's listener. setOnItemClickListener adapts this class's own listener type to
 * setItemTap. initDatas asks showItems for count views, each built by adapter.getView with no view
 * to reuse and container() as the parent.
 */
package com.zenmeza.dzdy.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.zenmeza.dzdy.adapter.RecommendSubjectAdapter;

/**
 * The horizontal strip of the topics of a feed item.
 */
public class MyHorizontalScrollViewRecommend extends HorizontalItemsView {

    public interface OnItemClickListener {
        void onClick(View view, int position);
    }

    public MyHorizontalScrollViewRecommend(Context context) {
        this(context, null);
    }

    public MyHorizontalScrollViewRecommend(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        setItemTap(listener::onClick);
    }

    public void initDatas(RecommendSubjectAdapter adapter, int count) {
        showItems(count, i -> adapter.getView(i, null, container()));
    }
}
