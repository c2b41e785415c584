/*
 * Holds the selection options answer: a status code and three lists, one each for price ranges,
 * levels and sort orders. Each entry is an id with a display name. The three entry classes have
 * the same shape but stay separate types, so each drop-down adapter is typed to its own list's
 * entry.
 */
package com.zenmeza.dzdy.bean;

import java.util.List;

/**
 * Answer of /car/conditionType: the price ranges, levels and sort orders to select cars by.
 */
public class SelectCarBean {
    /**
     * This status code is an int, while SearchCarBean's is a String, so the two must be compared
     * in different ways.
     */
    private int statuses_code;
    private List<PriceBean> price;
    private List<LevelBean> level;
    private List<SortBean> sort;

    public int getStatuses_code() {
        return statuses_code;
    }

    public List<PriceBean> getPrice() {
        return price;
    }

    public List<LevelBean> getLevel() {
        return level;
    }

    public List<SortBean> getSort() {
        return sort;
    }

    public static class PriceBean {
        private int id;
        private String name;

        public int getId() {
            return id;
        }

        /**
         * Each entry class has setters as well as its implicit no-argument constructor, so a
         * caller can build an entry by hand and then set its id and name.
         */
        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    public static class LevelBean {
        private int id;
        private String name;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    public static class SortBean {
        private int id;
        private String name;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
