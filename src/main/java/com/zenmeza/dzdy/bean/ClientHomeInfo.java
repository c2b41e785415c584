/*
 * Describes one item of an older news channel: its id, title, corner mark, label and title
 * pictures. Every field has a getter and a setter. cornermark is a string, so code choosing how to
 * show an item must compare it as text, for example against "3", not against a number.
 */
package com.zenmeza.dzdy.bean;

import java.util.List;

/**
 * An item of an older news channel (CommonFragment): an article, or a topic (cornermark 3).
 */
public class ClientHomeInfo {
    private String infoid;
    private String title;
    private String cornermark;
    private String label;
    /**
     * An item can carry several title pictures. The list stays null until something sets it.
     */
    private List<ClientHomePic> title_pic;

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

    public String getCornermark() {
        return cornermark;
    }

    public void setCornermark(String cornermark) {
        this.cornermark = cornermark;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public List<ClientHomePic> getTitle_pic() {
        return title_pic;
    }

    public void setTitle_pic(List<ClientHomePic> title_pic) {
        this.title_pic = title_pic;
    }
}
