/*
 * Pairs a status code with a list of CarBean, so each car keeps the number, date, type and infoid
 * fields that CarBean adds.
 */
package com.alvonix.bean;

import java.util.List;

/**
 * A page of cars (/car/listed).
 */
public class GoodCarBean {
    private int statuses_code;
    private List<CarBean> data;

    public int getStatuses_code() {
        return statuses_code;
    }

    public List<CarBean> getData() {
        return data;
    }
}
