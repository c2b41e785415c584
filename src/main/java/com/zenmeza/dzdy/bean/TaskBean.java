/*
 * Holds one task's name, its reward and finished-reward amounts, and its state fields, all as text
 * read from JSON.
 */
package com.zenmeza.dzdy.bean;

/**
 * A task of the older task centre.
 */
public class TaskBean {
    private String name;
    private String points;
    private String gold;
    private String finish_gold;
    private String finish_points;
    private String states_id;
    /**
     * Every value here is a String, so callers must parse points or gold themselves before doing
     * any arithmetic.
     */
    private String submit;

    public String getName() {
        return name;
    }

    public String getPoints() {
        return points;
    }

    public String getGold() {
        return gold;
    }

    public String getFinish_gold() {
        return finish_gold;
    }

    public String getFinish_points() {
        return finish_points;
    }

    public String getStates_id() {
        return states_id;
    }

    public String getSubmit() {
        return submit;
    }
}
