package com.zenmeza.dzdy.bean;

/**
 * A list entry of the old shop and account screens, read by JSONUtil.
 */
public class GoodsDetail {

    public static class Data {
    }
}
