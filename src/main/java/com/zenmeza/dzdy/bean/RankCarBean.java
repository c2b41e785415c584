/*
 * Holds an older sales ranking answer: a status code, the year and month ranked, and the ranked
 * cars as CarBean entries. The status code, year and month are strings, not numbers.
 */
package com.zenmeza.dzdy.bean;

import com.alvonix.bean.CarBean;

import java.util.List;

/**
 * The older sales ranking's answer.
 */
public class RankCarBean {
    private String statuses_code;
    private String year;
    private String month;
    private List<CarBean> info;

    public String getStatuses_code() {
        return statuses_code;
    }

    public String getYear() {
        return year;
    }

    public String getMonth() {
        return month;
    }

    public List<CarBean> getInfo() {
        return info;
    }
}
