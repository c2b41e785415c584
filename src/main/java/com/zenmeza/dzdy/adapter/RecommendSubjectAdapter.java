/*
 * Feeds a feed item's topic list to a cover strip. Each entry of bean.getSpecial() gives its cover
 * and title to CoverStripAdapter's view.
 */
package com.zenmeza.dzdy.adapter;

import android.content.Context;

import com.alvonix.bean.DataBean;
import com.alvonix.bean.NewsBean;

/**
 * The topics of a feed item (its "special" list), for MyHorizontalScrollViewRecommend.
 */
public class RecommendSubjectAdapter extends CoverStripAdapter {

    private final NewsBean bean;

    public RecommendSubjectAdapter(Context context, NewsBean bean) {
        super(context);
        this.bean = bean;
    }

    @Override
    public int getCount() {
        // Read from the bean on each call, so the count follows its special list; that list must
        // not be null.
        return bean.getSpecial().size();
    }

    public DataBean getItem(int position) {
        return bean.getSpecial().get(position);
    }

    @Override
    String cover(int position) {
        return getItem(position).getCover();
    }

    @Override
    String title(int position) {
        return getItem(position).getTitle();
    }
}
