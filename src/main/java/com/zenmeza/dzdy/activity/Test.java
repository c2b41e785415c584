/*
 * Console program that prints a marker line, then an integer ratio; integer division of 2097152 by
 * 3555002 prints 0.
 */
package com.zenmeza.dzdy.activity;

public class Test {

    public static void main(String[] args){
        long totalMem = 3555002;
        int i = (1024*2048)/((int) totalMem);
        System.out.println("---------------------hahha---0");
        System.out.println("------------------------"+i);
    }
}
