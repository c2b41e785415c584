/*
 * Pairs a display name with an infoid string, both given to the constructor and changeable later
 * through the setters.
 */
package com.zenmeza.dzdy.bean;

public class CarTypeModel {
    private String name;
    private String infoid;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
    public String getInfoid() {
        return infoid;
    }

    public void setInfoid(String infoid) {
        this.infoid = infoid;
    }

    /**
     * This is the only constructor, so every instance needs both values at creation.
     */
    public CarTypeModel(String name, String infoid) {
        this.name=name;
        this.infoid=infoid;
    }
}
