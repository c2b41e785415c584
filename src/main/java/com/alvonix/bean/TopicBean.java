/*
 * Holds a topic's title, cover and summary; it has no id and no setters, so it is read-only once
 * built.
 */
package com.alvonix.bean;

/**
 * A topic (话题) of the community.
 */
public class TopicBean {
    private String title;
    private String cover;
    private String summary;

    public String getTitle() {
        return title;
    }

    public String getCover() {
        return cover;
    }

    public String getSummary() {
        return summary;
    }
}
