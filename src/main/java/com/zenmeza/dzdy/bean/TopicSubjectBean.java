/*
 * Only the nested Data type carries fields; the outer class is an empty holder that names the list
 * entry's type.
 */
package com.zenmeza.dzdy.bean;

/**
 * Topics of the older brand and topic strips.
 */
public class TopicSubjectBean {

    /**
     * One topic entry with its title, image URL, action text and people count, all kept as strings
     * exactly as received.
     */
    public static class Data {
        private String title;
        private String imgurl;
        private String action;
        private String people;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getImgurl() {
            return imgurl;
        }

        public String getAction() {
            return action;
        }

        public void setAction(String action) {
            this.action = action;
        }

        public String getPeople() {
            return people;
        }
    }
}
