package com.alvonix.bean;

import java.util.List;

/**
 * A page of feed items; the home feed adds its slides (select) and its columns.
 */
public class NewsListBean {
    private int statuses_code;
    private List<NewsBean> data;
    private List<DataBean> select;
    private List<User> column;

    public int getStatuses_code() {
        return statuses_code;
    }

    public List<NewsBean> getData() {
        return data;
    }

    public List<DataBean> getSelect() {
        return select;
    }

    public List<User> getColumn() {
        return column;
    }
}
