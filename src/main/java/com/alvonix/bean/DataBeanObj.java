package com.alvonix.bean;

/**
 * One DataBean item (an article, an attitude).
 */
public class DataBeanObj {
    private int statuses_code;
    private DataBean data;

    public int getStatuses_code() {
        return statuses_code;
    }

    public DataBean getData() {
        return data;
    }
}
