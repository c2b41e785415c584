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

    public void setStatuses_code(int statuses_code) {
        this.statuses_code = statuses_code;
    }

    public User getData() {
        return data;
    }

    public void setData(User data) {
        this.data = data;
    }
}
