/*
 * Shows one row per system message: the constructor hands RowListAdapter the item_sys_msg layout,
 * and bind fills a row's title, its text from the bean's summary, and its time.
 */
package com.zenmeza.dzdy.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.alvonix.R;
import com.alvonix.bean.DataBean;
import com.zenmeza.dzdy.util.TimeFormater;

import java.util.List;

/**
 * The system messages list: each message's title, text and time.
 */
public class SysMsgAdapter extends RowListAdapter<DataBean> {

    public SysMsgAdapter(Context context, List<DataBean> list) {
        super(context, list, R.layout.item_sys_msg);
    }

    /**
     * The time is not shown raw: getAddTime goes through TimeFormater.when first.
     */
    @Override
    void bind(View row, DataBean bean, int position) {
        ((TextView) row.findViewById(R.id.tv_msg_title)).setText(bean.getTitle());
        ((TextView) row.findViewById(R.id.tv_msg_content)).setText(bean.getSummary());
        ((TextView) row.findViewById(R.id.tv_time)).setText(TimeFormater.when(bean.getAddTime()));
    }
}
