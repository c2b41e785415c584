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

    public void setStatuses_code(int statuses_code) {
        this.statuses_code = statuses_code;
    }

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data {
        private String title;
        private String cover;
        private String summary;
        private String shareUrl;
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

        public void setCover(String cover) {
            this.cover = cover;
        }

        public String getSummary() {
            return summary;
        }

        public void setSummary(String summary) {
            this.summary = summary;
        }

        public String getShareUrl() {
            return shareUrl;
        }

        public void setShareUrl(String shareUrl) {
            this.shareUrl = shareUrl;
        }

        public List<SpecialBean> getSpecialList() {
            return specialList;
        }

        public void setSpecialList(List<SpecialBean> specialList) {
            this.specialList = specialList;
        }
    }

    public static class SpecialBean {
        private long id;
        private String title;
        private String cover;
        private String summary;
        private List<SubDataBean> special;

        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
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

        public void setCover(String cover) {
            this.cover = cover;
        }

        public String getSummary() {
            return summary;
        }

        public void setSummary(String summary) {
            this.summary = summary;
        }

        public List<SubDataBean> getSpecial() {
            return special;
        }

        public void setSpecial(List<SubDataBean> special) {
            this.special = special;
        }
    }
}
