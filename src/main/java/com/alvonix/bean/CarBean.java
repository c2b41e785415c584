package com.alvonix.bean;

import com.zenmeza.dzdy.bean.SearchCarBean;

/**
 * A car model in the rankings and the new-car list: price range (万), sales or praise, listing date.
 */
public class CarBean extends SearchCarBean.Info {
    private int number;
    private int year;
    private int month;
    private int day;
    private int type;
    private String infoid;

    public int getNumber() {
        return number;
    }

    public int getYear() {
        return year;
    }

    public int getMonth() {
        return month;
    }

    public int getDay() {
        return day;
    }

    public int getType() {
        return type;
    }

    public String getInfoid() {
        return infoid;
    }
}
