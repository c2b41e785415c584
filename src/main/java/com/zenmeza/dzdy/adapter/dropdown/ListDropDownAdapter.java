/*
 * Drop-down list of sort orders. CheckItemAdapter draws the rows and the chosen colour, and here
 * each order shows its name.
 */
package com.zenmeza.dzdy.adapter.dropdown;

import android.content.Context;

import com.zenmeza.dzdy.bean.SelectCarBean;

import java.util.List;

/**
 * The sort orders to select cars by.
 */
public class ListDropDownAdapter extends CheckItemAdapter<SelectCarBean.SortBean> {

    public ListDropDownAdapter(Context context, List<SelectCarBean.SortBean> list) {
        super(context, list);
    }

    @Override
    String name(SelectCarBean.SortBean item) {
        return item.getName();
    }
}
