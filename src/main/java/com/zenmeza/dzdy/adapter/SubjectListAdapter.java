/*
 * Feeds a sub-topic's items to a cover strip. Each SubDataBean in bean.getSpecial() gives
 * CoverStripAdapter its cover and title.
 */
package com.zenmeza.dzdy.adapter;

import android.content.Context;

import com.alvonix.bean.ChildSubjectListBean;
import com.alvonix.bean.SubDataBean;

/**
 * The items of a sub-topic, for MyHorizontalScrollViewSubjectList.
 */
public class SubjectListAdapter extends CoverStripAdapter {

    private final ChildSubjectListBean.SpecialBean bean;

    public SubjectListAdapter(Context context, ChildSubjectListBean.SpecialBean bean) {
        super(context);
        this.bean = bean;
    }

    @Override
    public int getCount() {
        // Counts the bean's special list on each call, so the count follows that list; it must not
        // be null.
        return bean.getSpecial().size();
    }

    public SubDataBean getItem(int position) {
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
