/*
 * Single shared registry that forwards one notice to every registered Observer through its update
 * call. A notice carries a screen size, an address, a bitmap and a label list.
 */
package com.zenmeza.dzdy.util;

import android.graphics.Bitmap;

import com.zenmeza.dzdy.bean.LabelBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Tells the observers (the home tab) that the channels have changed (the channel screen).
 */
public class TestObServernotice {

    private static final TestObServernotice INSTANCE = new TestObServernotice();
    private final List<Observer> observers = new ArrayList<>();

    public static TestObServernotice getInstance() {
        return INSTANCE;
    }

    public void addObserver(Observer observer) {
        // The contains check keeps an observer from being added twice, so it gets one update per
        // notice.
        if (!observers.contains(observer)) {
            observers.add(observer);
        }
    }

    public void removeObserver(Observer observer) {
        observers.remove(observer);
    }

    public void notifyObserver(int screenWidth, int screenHeight, String address, Bitmap screenImage,
                               List<LabelBean> labelBeans) {
        // Iterates over a copy, so an observer may add or remove observers inside update without a
        // ConcurrentModificationException.
        for (Observer observer : new ArrayList<>(observers)) {
            observer.update(screenWidth, screenHeight, address, screenImage, labelBeans);
        }
    }
}
