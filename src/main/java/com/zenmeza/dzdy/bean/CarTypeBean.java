/*
 * Holds the brand lists: every brand, and a recommended set, both made of Brand entries that each
 * carry an id, a name and a cover address.
 */
package com.zenmeza.dzdy.bean;

import java.util.List;

/**
 * Answer of /car/brand: all brands, and the recommended ones.
 */
public class CarTypeBean {
    private List<Brand> brandList;
    private List<Brand> recommend;

    public List<Brand> getBrandList() {
        return brandList;
    }

    public List<Brand> getRecommend() {
        return recommend;
    }

    public static class Brand {
        private long id;
        private String name;
        private String cover;

        public long getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        /**
         * Name is the only Brand field with a setter, so a caller can relabel a brand while its id
         * and cover stay fixed.
         */
        public void setName(String name) {
            this.name = name;
        }

        public String getCover() {
            return cover;
        }
    }
}
