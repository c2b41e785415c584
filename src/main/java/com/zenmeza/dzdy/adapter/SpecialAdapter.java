/*
 * Lists topics through RowListAdapter, each item_special row showing one DataBean's cover, title
 * and summary.
 */
package com.zenmeza.dzdy.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvonix.R;
import com.alvonix.bean.DataBean;
import com.bumptech.glide.Glide;

import java.util.List;

/**
 * The topics list (专题): each topic's cover, title and summary.
 */
public class SpecialAdapter extends RowListAdapter<DataBean> {

    public SpecialAdapter(Context context, List<DataBean> list) {
        super(context, list, R.layout.item_special);
    }

    @Override
    void bind(View row, DataBean bean, int position) {
        // Glide loads the cover on each bind, so a reused row shows this topic's image.
        Glide.with(context).load(bean.getCover()).into((ImageView) row.findViewById(R.id.iv_pic));
        ((TextView) row.findViewById(R.id.tv_title)).setText(bean.getTitle());
        ((TextView) row.findViewById(R.id.tv_description)).setText(bean.getSummary());
    }
}
