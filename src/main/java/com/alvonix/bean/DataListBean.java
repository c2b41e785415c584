/*
 * Pairs a status code with a list of DataBean items for one page; with no setters, it is read-only
 * once built.
 */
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

    public List<DataBean> getData() {
        return data;
    }
}
