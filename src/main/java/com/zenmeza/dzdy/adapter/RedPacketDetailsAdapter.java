/*
 * Shows the wallet bill list through RowListAdapter: each item_bill row gets one Money entry's
 * title, amount and add time.
 */
package com.zenmeza.dzdy.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.alvonix.R;
import com.alvonix.bean.MoneyListBean;
import com.zenmeza.dzdy.util.TimeFormater;

import java.util.List;

/**
 * The wallet's bill (明细): each entry's title, amount and time.
 */
public class RedPacketDetailsAdapter extends RowListAdapter<MoneyListBean.Money> {

    public RedPacketDetailsAdapter(Context context, List<MoneyListBean.Money> list) {
        super(context, list, R.layout.item_bill);
    }

    /**
     * Fills a new or reused row. The amount is shown as the bean's text, and the time as
     * TimeFormater.when renders addTime.
     */
    @Override
    void bind(View row, MoneyListBean.Money money, int position) {
        ((TextView) row.findViewById(R.id.tv_title)).setText(money.getTitle());
        ((TextView) row.findViewById(R.id.tv_money)).setText(money.getMoney());
        ((TextView) row.findViewById(R.id.tv_time)).setText(TimeFormater.when(money.getAddTime()));
    }
}
