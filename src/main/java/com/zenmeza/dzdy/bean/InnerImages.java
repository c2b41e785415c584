/*
 * Holds the older waterfall answer: a result string and its InnerImage list. Both are set only
 * through setters.
 */
package com.zenmeza.dzdy.bean;

import java.util.ArrayList;

/**
 * The older waterfall's answer (ApiParser).
 */
public class InnerImages {
    private String result;
    private ArrayList<InnerImage> data;

    public void setResult(String result) {
        this.result = result;
    }

    public void setData(ArrayList<InnerImage> data) {
        this.data = data;
    }
}
