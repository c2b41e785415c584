/*
 * Holds one page of bill entries: a status code and a list of Money, each with an id, a title, an
 * amount and the time it was added.
 */
package com.alvonix.bean;

import java.util.List;

/**
 * A page of the wallet's bill (/user/billDetail).
 */
public class MoneyListBean {
    private int statuses_code;
    private List<Money> data;

    public int getStatuses_code() {
        return statuses_code;
    }

    public List<Money> getData() {
        return data;
    }

    public static class Money {
        private long id;
        private String title;
        /**
         * The amount is kept as a String, so it is shown as given and must be parsed before any
         * arithmetic.
         */
        private String money;
        private long addTime;

        public long getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getMoney() {
            return money;
        }

        public long getAddTime() {
            return addTime;
        }
    }
}
