/*
 * Drop-down list of car levels. CheckItemAdapter draws the rows and the chosen colour, and here
 * each level shows its name.
 */
package com.zenmeza.dzdy.adapter.dropdown;

import android.content.Context;

import com.zenmeza.dzdy.bean.SelectCarBean;

import java.util.List;

/**
 * The car levels to select cars by.
 */
public class ConstellationAdapter1 extends CheckItemAdapter<SelectCarBean.LevelBean> {

    public ConstellationAdapter1(Context context, List<SelectCarBean.LevelBean> list) {
        super(context, list);
    }

    @Override
    String name(SelectCarBean.LevelBean item) {
        return item.getName();
    }
}
