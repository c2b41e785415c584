/*
 * Holds one page of photo posts: a numeric status code and that page's Snippet list.
 */
package com.zenmeza.dzdy.bean;

import java.util.List;

/**
 * A page of photo posts.
 */
public class PostBean {
    private int statuses_code;
    private List<Snippet> data;

    public int getStatuses_code() {
        return statuses_code;
    }

    public List<Snippet> getData() {
        return data;
    }
}
