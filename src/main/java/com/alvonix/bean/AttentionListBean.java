package com.alvonix.bean;

import java.util.List;

/**
 * A page of the users I follow, or of my fans.
 */
public class AttentionListBean {
    private int statuses_code;
    private List<User> data;

    public int getStatuses_code() {
        return statuses_code;
    }

    public List<User> getData() {
        return data;
    }
}
