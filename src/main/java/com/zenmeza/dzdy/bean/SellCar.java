/*
 * Holds a page of hot cars: a status code and Data entries. Each entry is a SearchCarBean.Info
 * with one extra field, modelName.
 */
package com.zenmeza.dzdy.bean;

import java.util.List;

/**
 * A page of hot cars (/car/hotList).
 */
public class SellCar {
    private int statuses_code;
    private List<Data> data;

    public int getStatuses_code() {
        return statuses_code;
    }

    public List<Data> getData() {
        return data;
    }

    public static class Data extends SearchCarBean.Info {
        private String modelName;

        public String getModelName() {
            return modelName;
        }
    }
}
