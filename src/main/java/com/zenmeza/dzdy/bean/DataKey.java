package com.zenmeza.dzdy.bean;

/**
 * A hot search keyword of the older search page.
 */
public class DataKey {
    private String key_name;

    public String getKey_name() {
        return key_name;
    }
}
