package com.zenmeza.dzdy.bean;

import java.util.List;

/**
 * Answer of /car/brand: all brands, and the recommended ones.
 */
public class CarTypeBean {
    private int statuses_code;
    private List<Brand> brandList;
    private List<Brand> recommend;

    public int getStatuses_code() {
        return statuses_code;
    }

    public void setStatuses_code(int statuses_code) {
        this.statuses_code = statuses_code;
    }

    public List<Brand> getBrandList() {
        return brandList;
    }

    public void setBrandList(List<Brand> brandList) {
        this.brandList = brandList;
    }

    public List<Brand> getRecommend() {
        return recommend;
    }

    public void setRecommend(List<Brand> recommend) {
        this.recommend = recommend;
    }

    public static class Brand {
        private long id;
        private String name;
        private String cover;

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
    }
}
