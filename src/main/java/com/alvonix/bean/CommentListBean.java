/*
 * Pairs a status code with a list of CommentBean for one page; the list is null unless filled.
 */
package com.alvonix.bean;

import java.util.List;

/**
 * A page of comments.
 */
public class CommentListBean {
    private int statuses_code;
    private List<CommentBean> data;

    public int getStatuses_code() {
        return statuses_code;
    }

    public List<CommentBean> getData() {
        return data;
    }
}
