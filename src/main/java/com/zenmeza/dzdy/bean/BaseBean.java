/*
 * Holds one status code string for serializable beans, read and written through a plain getter and
 * setter.
 */
package com.zenmeza.dzdy.bean;

import java.io.Serializable;

public class BaseBean implements Serializable {
    private String statuses_code;

    public String getStatuses_code() {
        return statuses_code;
    }

    public void setStatuses_code(String statuses_code) {
        this.statuses_code = statuses_code;
    }
}
