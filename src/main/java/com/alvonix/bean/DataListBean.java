package com.alvonix.bean;

import java.util.List;

/**
 * A page of DataBean items.
 */
public class DataListBean {
    private int statuses_code;
    private List<DataBean> data;

    public int getStatuses_code() {
        return statuses_code;
    }

    public void setStatuses_code(int statuses_code) {
        this.statuses_code = statuses_code;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }
}
