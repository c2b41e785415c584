/*
 * Holds a one-level topic answer: the status code and a Data with the topic's title, cover,
 * summary and share link, plus three item lists for articles, videos and lives.
 */
package com.alvonix.bean;

import java.util.List;

/**
 * Answer of /special/oneLevelDetail: a topic (专题) and its articles, videos and lives.
 */
public class SubjectDetailsBean {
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
         * All three lists hold SubDataBean, which is Parcelable, so each item can be written to a
         * Parcel. Each list stays null unless filled.
         */
        private List<SubDataBean> article;
        private List<SubDataBean> video;
        private List<SubDataBean> live;

        public String getTitle() {
            return title;
        }

        /**
         * title is the only field here with a setter.
         */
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

        public List<SubDataBean> getArticle() {
            return article;
        }

        public List<SubDataBean> getVideo() {
            return video;
        }

        public List<SubDataBean> getLive() {
            return live;
        }
    }
}
