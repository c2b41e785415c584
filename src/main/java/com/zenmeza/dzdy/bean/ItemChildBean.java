package com.zenmeza.dzdy.bean;

/**
 * A child entry of an ItemBean (older search results); nothing reads its fields.
 */
public class ItemChildBean {
}
