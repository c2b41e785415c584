package com.zenmeza.dzdy.bean;

import com.alvonix.bean.DataBean;

import java.util.List;

/**
 * Answer of /home/slide: the slides over the home tab and its channels.
 */
public class HomeSlideBean {
    private int statuses_code;
    private List<DataBean> data;
    private List<LabelBean> label;

    public int getStatuses_code() {
        return statuses_code;
    }

    public List<DataBean> getData() {
        return data;
    }

    public List<LabelBean> getLabel() {
        return label;
    }
}
