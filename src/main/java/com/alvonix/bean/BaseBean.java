package com.alvonix.bean;

/**
 * An answer that carries only its status code.
 */
public class BaseBean {
    private int statuses_code;

    public int getStatuses_code() {
        return statuses_code;
    }
}
