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

    public void setStatuses_code(int statuses_code) {
        this.statuses_code = statuses_code;
    }

    public List<CommentBean> getData() {
        return data;
    }

    public void setData(List<CommentBean> data) {
        this.data = data;
    }
}
