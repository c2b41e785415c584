package com.alvonix.bean;

/**
 * Answer of /user/info: a user's profile.
 */
public class UserBean {
    private int statuses_code;
    private User data;

    public int getStatuses_code() {
        return statuses_code;
    }

    public User getData() {
        return data;
    }
}
