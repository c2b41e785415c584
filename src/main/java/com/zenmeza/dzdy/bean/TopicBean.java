package com.zenmeza.dzdy.bean;

/**
 * A topic of the old screens, read by JSONUtil.
 */
public class TopicBean {

    public static class Data {
    }
}
