package com.zenmeza.dzdy.bean;

import java.util.List;

/**
 * A page of the cars matching the selection (/car/condition).
 */
public class ConditionalCarBean {
    private int statuses_code;
    private List<DataBean> data;

    public int getStatuses_code() {
        return statuses_code;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean extends SearchCarBean.Info {
    }
}
