package com.zenmeza.dzdy.bean;

/**
 * A goods comment of the old shop screens, read by JSONUtil.
 */
public class GoodsComment {

    public static class Comment {
    }
}
