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

    public void setStatuses_code(int statuses_code) {
        this.statuses_code = statuses_code;
    }

    public List<Money> getData() {
        return data;
    }

    public void setData(List<Money> data) {
        this.data = data;
    }

    public static class Money {
        private long id;
        private String title;
        private String money;
        private long addTime;

        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getMoney() {
            return money;
        }

        public void setMoney(String money) {
            this.money = money;
        }

        public long getAddTime() {
            return addTime;
        }

        public void setAddTime(long addTime) {
            this.addTime = addTime;
        }
    }
}
