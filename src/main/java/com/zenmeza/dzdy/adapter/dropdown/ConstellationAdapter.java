/*
 * Drop-down list of price ranges. CheckItemAdapter draws the rows and the chosen colour, and here
 * each range shows its name.
 */
package com.zenmeza.dzdy.adapter.dropdown;

import android.content.Context;

import com.zenmeza.dzdy.bean.SelectCarBean;

import java.util.List;

/**
 * The price ranges to select cars by.
 */
public class ConstellationAdapter extends CheckItemAdapter<SelectCarBean.PriceBean> {

    public ConstellationAdapter(Context context, List<SelectCarBean.PriceBean> list) {
        super(context, list);
    }

    @Override
    String name(SelectCarBean.PriceBean item) {
        return item.getName();
    }
}
