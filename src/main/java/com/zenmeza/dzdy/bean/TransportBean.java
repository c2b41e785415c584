package com.zenmeza.dzdy.bean;

/**
 * A list entry of the old shop and account screens, read by JSONUtil.
 */
public class TransportBean {

    public static class Data {
    }
}
