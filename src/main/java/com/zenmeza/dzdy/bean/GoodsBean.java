package com.zenmeza.dzdy.bean;

/**
 * A list entry of the old shop screens, read by JSONUtil.
 */
public class GoodsBean {

    public static class Goods {
    }
}
