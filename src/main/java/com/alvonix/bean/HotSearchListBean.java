/*
 * Carries the hot-search answer as a status code and a Data that splits results into two lists.
 * Articles have only an id and a title, while videos also have a cover. Either list stays null
 * unless filled.
 */
package com.alvonix.bean;

import java.util.List;

/**
 * Answer of /search/popular-content: hot articles and videos.
 */
public class HotSearchListBean {
    private int statuses_code;
    private Data data;

    public int getStatuses_code() {
        return statuses_code;
    }

    public Data getData() {
        return data;
    }

    public static class Data {
        private List<Article> article;
        private List<Video> video;

        public List<Article> getArticle() {
            return article;
        }

        public List<Video> getVideo() {
            return video;
        }
    }

    /**
     * A text-only result: just an id and a title, both with setters.
     */
    public static class Article {
        private long id;
        private String title;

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
    }

    /**
     * Like Article but with a cover picture, which has no setter.
     */
    public static class Video {
        private long id;
        private String title;
        private String cover;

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
    }
}
