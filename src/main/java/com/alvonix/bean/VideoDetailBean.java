/*
 * Holds the detail answer for a video: a status code and a VideoDetail. The VideoDetail carries
 * the video's own fields, its author's id, nickname and avatar, an attention flag, three activity
 * fields and a list of related VideoBean entries. Only title has a setter.
 */
package com.alvonix.bean;

import java.util.List;

/**
 * Answer of /video/detail (and /live/contentDetail): the video, its author and related videos.
 */
public class VideoDetailBean {
    private int statuses_code;
    private VideoDetail data;

    public int getStatuses_code() {
        return statuses_code;
    }

    public VideoDetail getData() {
        return data;
    }

    public static class VideoDetail {
        private long id;
        private String title;
        private String cover;
        private String summary;
        private String route;
        private int pv;
        private int commentCount;
        private long addTime;
        /**
         * authorId is kept apart from id: id identifies the video and authorId its author.
         */
        private long authorId;
        private String nickname;
        private String avatar;
        private String shareUrl;
        /**
         * A plain boolean, so it defaults to false unless set.
         */
        private boolean attention;
        /**
         * These three activity fields stand apart from the video's own cover, title and status;
         * activityStatus is an int with no named values here.
         */
        private String activityCover;
        private String activityTitle;
        private int activityStatus;
        /**
         * Reuses VideoBean, so each related item has the lighter list fields, with no summary or
         * comment count, rather than a full VideoDetail.
         */
        private List<VideoBean> relatedVideo;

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

        public String getRoute() {
            return route;
        }

        public int getPv() {
            return pv;
        }

        public int getCommentCount() {
            return commentCount;
        }

        public long getAddTime() {
            return addTime;
        }

        public long getAuthorId() {
            return authorId;
        }

        public String getNickname() {
            return nickname;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getShareUrl() {
            return shareUrl;
        }

        public boolean isAttention() {
            return attention;
        }

        public String getActivityCover() {
            return activityCover;
        }

        public String getActivityTitle() {
            return activityTitle;
        }

        public int getActivityStatus() {
            return activityStatus;
        }

        public List<VideoBean> getRelatedVideo() {
            return relatedVideo;
        }
    }
}
