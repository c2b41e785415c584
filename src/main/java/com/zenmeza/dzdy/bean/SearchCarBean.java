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

    public void setStatuses_code(String statuses_code) {
        this.statuses_code = statuses_code;
    }

    public List<Info> getData() {
        return data;
    }

    public void setData(List<Info> data) {
        this.data = data;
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

        public void setId(long id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getCover() {
            return cover;
        }

        public void setCover(String cover) {
            this.cover = cover;
        }

        public String getPriceMin() {
            return priceMin;
        }

        public void setPriceMin(String priceMin) {
            this.priceMin = priceMin;
        }

        public String getPriceMax() {
            return priceMax;
        }

        public void setPriceMax(String priceMax) {
            this.priceMax = priceMax;
        }

        public String getWebUrl() {
            return webUrl;
        }

        public void setWebUrl(String webUrl) {
            this.webUrl = webUrl;
        }
    }
}
