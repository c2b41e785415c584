/*
 * Holds the answer for a two-level topic: the status code and one Data with the topic's title,
 * cover, summary, share link and a list of sub-topics. Each sub-topic is a SpecialBean that
 * carries its own SubDataBean items. Only the two title fields have setters; everything else can
 * only be read once built.
 */
package com.alvonix.bean;

import java.util.List;

/**
 * Answer of /special/twoLevelDetail: a topic and its sub-topics, each with its items.
 */
public class ChildSubjectListBean {
    private int statuses_code;
    private Data data;

    public int getStatuses_code() {
        return statuses_code;
    }

    public Data getData() {
        return data;
    }

    public static class Data {
        private String title;
        private String cover;
        private String summary;
        private String shareUrl;
        /**
         * No default is set, so this stays null unless filled; check it before iterating.
         */
        private List<SpecialBean> specialList;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getCover() {
            return cover;
        }

        public String getSummary() {
            return summary;
        }

        public String getShareUrl() {
            return shareUrl;
        }

        public List<SpecialBean> getSpecialList() {
            return specialList;
        }
    }

    /**
     * A sub-topic has a long id, and its items reuse SubDataBean, the same parcelable item type
     * the one-level topic answer uses.
     */
    public static class SpecialBean {
        private long id;
        private String title;
        private String cover;
        private String summary;
        private List<SubDataBean> special;

        public long getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getCover() {
            return cover;
        }

        public String getSummary() {
            return summary;
        }

        public List<SubDataBean> getSpecial() {
            return special;
        }
    }
}
