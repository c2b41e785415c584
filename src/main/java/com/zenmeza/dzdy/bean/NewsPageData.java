package com.zenmeza.dzdy.bean;

import com.alvonix.bean.NewsBean;

import java.util.List;

/**
 * A page of a home channel (/home/classify).
 */
public class NewsPageData {
    private int statuses_code;
    private List<NewsBean> data;

    public int getStatuses_code() {
        return statuses_code;
    }

    public List<NewsBean> getData() {
        return data;
    }
}
