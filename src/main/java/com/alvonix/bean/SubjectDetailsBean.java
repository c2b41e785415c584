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
        private List<SubDataBean> article;
        private List<SubDataBean> video;
        private List<SubDataBean> live;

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

        public List<SubDataBean> getArticle() {
            return article;
        }

        public void setArticle(List<SubDataBean> article) {
            this.article = article;
        }

        public List<SubDataBean> getVideo() {
            return video;
        }

        public void setVideo(List<SubDataBean> video) {
            this.video = video;
        }

        public List<SubDataBean> getLive() {
            return live;
        }

        public void setLive(List<SubDataBean> live) {
            this.live = live;
        }
    }
}
