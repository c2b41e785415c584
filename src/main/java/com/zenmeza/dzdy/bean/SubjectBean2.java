/*
 * Holds one topic page, with field names that match the keys HttpData.getSpecialDetail writes: the
 * head (cover, summary, share link, label, title), the article list and the live and interview
 * video grids, each grid with its own heading. The top level has getters only, so its values come
 * from parsing that JSON. The two nested types hold one grid item each.
 */
package com.zenmeza.dzdy.bean;

import java.util.List;

/**
 * A topic page of the older topic screen (SubjectActivity): its head, its articles and its live and interview video grids.
 */
public class SubjectBean2 {
    /**
     * getSpecialDetail copies this from the server answer; when the answer has no data, it is the
     * only key written and every other field stays null.
     */
    private String statuses_code;
    private String sc_share_url;
    private String sc_pic;
    private String sc_text;
    /**
     * getSpecialDetail always writes the fixed text "专题" here.
     */
    private String label;
    private String viewpoint_title;
    private List<SubData> data;
    /**
     * Null when the answer had no data, so check it before iterating.
     */
    private List<LiveVideo> livevideolist;
    /**
     * Fixed heading "直播" from getSpecialDetail; interviewvideolist_title is likewise always "视频".
     */
    private String livevideolist_title;
    private List<InterviewVideo> interviewvideolist;
    private String interviewvideolist_title;

    public String getStatuses_code() {
        return statuses_code;
    }

    public String getSc_share_url() {
        return sc_share_url;
    }

    public String getSc_pic() {
        return sc_pic;
    }

    public String getSc_text() {
        return sc_text;
    }

    public String getLabel() {
        return label;
    }

    public String getViewpoint_title() {
        return viewpoint_title;
    }

    public List<SubData> getData() {
        return data;
    }

    public List<LiveVideo> getLivevideolist() {
        return livevideolist;
    }

    public String getLivevideolist_title() {
        return livevideolist_title;
    }

    public List<InterviewVideo> getInterviewvideolist() {
        return interviewvideolist;
    }

    public String getInterviewvideolist_title() {
        return interviewvideolist_title;
    }

    public static class LiveVideo {
        private String infoid;
        private String pic_url;
        private String title;
        /**
         * getSpecialDetail puts "2" before the server's status, so a server status "1" arrives
         * here as "21".
         */
        private String status;
        /**
         * Copied from the server's "pv" count, kept as text.
         */
        private String views;

        public String getInfoid() {
            return infoid;
        }

        public void setInfoid(String infoid) {
            this.infoid = infoid;
        }

        public String getPic_url() {
            return pic_url;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getStatus() {
            return status;
        }

        public String getViews() {
            return views;
        }
    }

    public static class InterviewVideo {
        private String infoid;
        private String title;
        /**
         * Filled from the server video's "cover" field.
         */
        private String img_url;

        public String getInfoid() {
            return infoid;
        }

        public void setInfoid(String infoid) {
            this.infoid = infoid;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getImg_url() {
            return img_url;
        }
    }
}
