package com.zenmeza.dzdy.bean;

import java.util.List;

/**
 * A topic page of the older topic screen (SubjectActivity): its head, its articles and its live and interview video grids.
 */
public class SubjectBean2 {
    private String statuses_code;
    private String sc_share_url;
    private String sc_pic;
    private String sc_text;
    private String label;
    private String viewpoint_title;
    private List<SubData> data;
    private List<LiveVideo> livevideolist;
    private String livevideolist_title;
    private List<InterviewVideo> interviewvideolist;
    private String interviewvideolist_title;

    public String getStatuses_code() {
        return statuses_code;
    }

    public void setStatuses_code(String statuses_code) {
        this.statuses_code = statuses_code;
    }

    public String getSc_share_url() {
        return sc_share_url;
    }

    public void setSc_share_url(String sc_share_url) {
        this.sc_share_url = sc_share_url;
    }

    public String getSc_pic() {
        return sc_pic;
    }

    public void setSc_pic(String sc_pic) {
        this.sc_pic = sc_pic;
    }

    public String getSc_text() {
        return sc_text;
    }

    public void setSc_text(String sc_text) {
        this.sc_text = sc_text;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getViewpoint_title() {
        return viewpoint_title;
    }

    public void setViewpoint_title(String viewpoint_title) {
        this.viewpoint_title = viewpoint_title;
    }

    public List<SubData> getData() {
        return data;
    }

    public void setData(List<SubData> data) {
        this.data = data;
    }

    public List<LiveVideo> getLivevideolist() {
        return livevideolist;
    }

    public void setLivevideolist(List<LiveVideo> livevideolist) {
        this.livevideolist = livevideolist;
    }

    public String getLivevideolist_title() {
        return livevideolist_title;
    }

    public void setLivevideolist_title(String livevideolist_title) {
        this.livevideolist_title = livevideolist_title;
    }

    public List<InterviewVideo> getInterviewvideolist() {
        return interviewvideolist;
    }

    public void setInterviewvideolist(List<InterviewVideo> interviewvideolist) {
        this.interviewvideolist = interviewvideolist;
    }

    public String getInterviewvideolist_title() {
        return interviewvideolist_title;
    }

    public void setInterviewvideolist_title(String interviewvideolist_title) {
        this.interviewvideolist_title = interviewvideolist_title;
    }

    public static class LiveVideo {
        private String infoid;
        private String pic_url;
        private String title;
        private String status;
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

        public void setPic_url(String pic_url) {
            this.pic_url = pic_url;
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

        public void setStatus(String status) {
            this.status = status;
        }

        public String getViews() {
            return views;
        }

        public void setViews(String views) {
            this.views = views;
        }
    }

    public static class InterviewVideo {
        private String infoid;
        private String title;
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

        public void setImg_url(String img_url) {
            this.img_url = img_url;
        }
    }
}
