/*
 * Holds one wallet detail entry: title, amount, status and creation time. All are strings with
 * getters only, so money must be parsed before any arithmetic.
 */
package com.zenmeza.dzdy.bean;

/**
 * An entry of the older wallet's details.
 */
public class GoldDetails {
    private String title;
    private String money;
    private String status;
    private String createTime;

    public String getTitle() {
        return title;
    }

    public String getMoney() {
        return money;
    }

    public String getStatus() {
        return status;
    }

    public String getCreateTime() {
        return createTime;
    }
}
