package com.zenmeza.dzdy.bean;

import java.util.List;

/**
 * A page of the car search (/car/search).
 */
public class SearchCarBean {
    private String statuses_code;
    private List<Info> data;

    public String getStatuses_code() {
        return statuses_code;
    }

    public List<Info> getData() {
        return data;
    }

    /** A car as the car lists show it; the other lists' cars build on it. */
    public static class Info {
        private long id;
        private String name;
        private String cover;
        private String priceMin;
        private String priceMax;
        private String webUrl;

        public long getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getCover() {
            return cover;
        }

        public String getPriceMin() {
            return priceMin;
        }

        public String getPriceMax() {
            return priceMax;
        }

        public String getWebUrl() {
            return webUrl;
        }
    }
}
