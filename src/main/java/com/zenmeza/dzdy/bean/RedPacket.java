package com.zenmeza.dzdy.bean;

/**
 * A list entry of the old screens, read by JSONUtil.
 */
public class RedPacket {
}
