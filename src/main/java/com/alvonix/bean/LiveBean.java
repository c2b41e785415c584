/*
 * Holds one live room answer: the status code and a Data with the room's id, its userId, title,
 * cover, status, comment count, several addresses and a targetId. Only title can be changed after
 * construction.
 */
package com.alvonix.bean;

/**
 * Answer of /live/detail and /live/add: a live room.
 */
public class LiveBean {
    private int statuses_code;
    private Data data;

    public int getStatuses_code() {
        return statuses_code;
    }

    public Data getData() {
        return data;
    }

    public static class Data {
        private long id;
        /**
         * userId is a separate id from the room's own id, so don't use the two interchangeably.
         */
        private long userId;
        private String title;
        private String cover;
        private int status;
        /**
         * Three separate addresses, playUrl, videoUrl and pushUrl, are kept side by side; nothing
         * here chooses between them.
         */
        private String playUrl;
        private String videoUrl;
        private String pushUrl;
        private String shareUrl;
        private int commentCount;
        /**
         * A boxed Long, so it can be null; unboxing it without a check throws
         * NullPointerException.
         */
        private Long targetId;

        public long getId() {
            return id;
        }

        public long getUserId() {
            return userId;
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

        public int getStatus() {
            return status;
        }

        public String getPlayUrl() {
            return playUrl;
        }

        public String getVideoUrl() {
            return videoUrl;
        }

        public String getPushUrl() {
            return pushUrl;
        }

        public String getShareUrl() {
            return shareUrl;
        }

        public int getCommentCount() {
            return commentCount;
        }

        public Long getTargetId() {
            return targetId;
        }
    }
}
