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

    public void setStatuses_code(String statuses_code) {
        this.statuses_code = statuses_code;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public String getMonth() {
        return month;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public List<CarBean> getInfo() {
        return info;
    }

    public void setInfo(List<CarBean> info) {
        this.info = info;
    }
}
