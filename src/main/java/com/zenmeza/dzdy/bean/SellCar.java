package com.zenmeza.dzdy.bean;

/**
 * The hot cars list (/car/hotList).
 */
public class SellCar {

    public static class Data {
    }
}
