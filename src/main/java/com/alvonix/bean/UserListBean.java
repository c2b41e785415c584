package com.alvonix.bean;

import java.util.List;

/**
 * A page of users (columns, media accounts, anchors).
 */
public class UserListBean {
    private int statuses_code;
    private List<User> data;

    public int getStatuses_code() {
        return statuses_code;
    }

    public List<User> getData() {
        return data;
    }
}
