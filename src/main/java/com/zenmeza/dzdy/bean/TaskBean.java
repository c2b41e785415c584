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
    private String submit;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPoints() {
        return points;
    }

    public void setPoints(String points) {
        this.points = points;
    }

    public String getGold() {
        return gold;
    }

    public void setGold(String gold) {
        this.gold = gold;
    }

    public String getFinish_gold() {
        return finish_gold;
    }

    public void setFinish_gold(String finish_gold) {
        this.finish_gold = finish_gold;
    }

    public String getFinish_points() {
        return finish_points;
    }

    public void setFinish_points(String finish_points) {
        this.finish_points = finish_points;
    }

    public String getStates_id() {
        return states_id;
    }

    public void setStates_id(String states_id) {
        this.states_id = states_id;
    }

    public String getSubmit() {
        return submit;
    }

    public void setSubmit(String submit) {
        this.submit = submit;
    }
}
