package com.zenmeza.dzdy.bean;

/**
 * A news channel of the home tab: its id (the "type" of /home/classify) and its name.
 */
public class LabelBean {
    private int id;
    private String name;

    public LabelBean() {
    }

    public LabelBean(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
