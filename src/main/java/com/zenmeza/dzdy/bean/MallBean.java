/*
 * Models a response with a status code string and a list of Data entries, each of which holds its
 * own list of Show entries, giving a two-level tree. All three classes are plain holders whose
 * setters and getters only store and return values. Data and Show are static nested classes, so
 * they can be created on their own without an enclosing MallBean.
 */
package com.zenmeza.dzdy.bean;

import java.util.List;

public class MallBean {

    /**
     * Null until setData is called. Callers should check for that before iterating.
     */
    private List<Data> data;
    /**
     * This class declares its own status code field rather than extending BaseBean, so the two
     * types share no parent.
     */
    private String statuses_code;

    public List<Data> getData() {
        return data;
    }

    public String getStatuses_code() {
        return statuses_code;
    }

    public void setData(List<Data> data) {
        this.data = data;
    }

    public void setStatuses_code(String statuses_code) {
        this.statuses_code = statuses_code;
    }
    /**
     * Describes one group with its id, classId, name and images. Its Show list holds the entries
     * that belong to that group.
     */
    public static class Data {

        private String classId;
        private String cover;
        private String id;
        private String name;
        private String picture;
        /**
         * The field has the same capitalised name as the nested type Show. Java keeps field names
         * and type names apart, so List<Show> still refers to the class.
         */
        private List<Show> Show;

        public List<Show> getShow() {
            return Show;
        }

        public String getClassId() {
            return classId;
        }

        public String getCover() {
            return cover;
        }

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getPicture() {
            return picture;
        }

        public void setClassId(String classId) {
            this.classId = classId;
        }

        public void setCover(String cover) {
            this.cover = cover;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setPicture(String picture) {
            this.picture = picture;
        }

        /**
         * Keeps the list reference passed in without copying it, so later edits to that list are
         * visible through getShow.
         */
        public void setShow(List<Show> list) {
            this.Show=list;
        }

        /**
         * Describes one entry inside a Data group. The prices and sale count are strings, so they
         * must be parsed before they can be compared or added up.
         */
        public static class Show {
            private String cover;
            /**
             * goodsId and id are separate fields, and neither setter ties one to the other.
             */
            private String goodsId;
            private String id;
            private String originalPrice;
            private String presentPrice;
            private String saleCount;
            private String topic;
            private String wp;

            public String getId() {
                return id;
            }

            public String getCover() {
                return cover;
            }

            public String getGoodsId() {
                return goodsId;
            }

            public String getOriginalPrice() {
                return originalPrice;
            }

            public String getPresentPrice() {
                return presentPrice;
            }

            public String getSaleCount() {
                return saleCount;
            }

            public String getTopic() {
                return topic;
            }

            public String getWp() {
                return wp;
            }

            public void setId(String id) {
                this.id = id;
            }

            public void setCover(String cover) {
                this.cover = cover;
            }

            public void setGoodsId(String goodsId) {
                this.goodsId = goodsId;
            }

            public void setOriginalPrice(String originalPrice) {
                this.originalPrice = originalPrice;
            }

            public void setPresentPrice(String presentPrice) {
                this.presentPrice = presentPrice;
            }

            public void setSaleCount(String saleCount) {
                this.saleCount = saleCount;
            }

            public void setTopic(String topic) {
                this.topic = topic;
            }

            public void setWp(String wp) {
                this.wp = wp;
            }

        }

    }
}
