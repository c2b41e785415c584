/*
 * Holds a ranking answer: the status code and a Data with the year and month ranked, plus the list
 * of CarBean entries.
 */
package com.alvonix.bean;

import java.util.List;

/**
 * Answer of /car/saleRank and /car/praiseRank: the month it covers and the ranked cars.
 */
public class HotSalesBean {
    private int statuses_code;
    private Data data;

    public int getStatuses_code() {
        return statuses_code;
    }

    public Data getData() {
        return data;
    }

    public static class Data {
        /**
         * Year and month are boxed Integers and can be null, so unboxing them without a check
         * throws NullPointerException.
         */
        private Integer year;
        private Integer month;
        private List<CarBean> saleList;

        public Integer getYear() {
            return year;
        }

        public Integer getMonth() {
            return month;
        }

        public List<CarBean> getSaleList() {
            return saleList;
        }
    }
}
