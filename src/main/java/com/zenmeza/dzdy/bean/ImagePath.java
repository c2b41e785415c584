package com.zenmeza.dzdy.bean;

/**
 * A list entry read by JSONUtil.
 */
public class ImagePath {
}
