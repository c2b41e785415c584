package com.zenmeza.dzdy.bean;

/**
 * The answer to a voice question: its kind (type), text, picture and page.
 */
public class AnswerBean {
    private String statuses_code;
    private String type;
    private String title;
    private String img_url;
    private String web_url;

    public String getStatuses_code() {
        return statuses_code;
    }

    public String getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getImg_url() {
        return img_url;
    }

    public String getWeb_url() {
        return web_url;
    }
}
