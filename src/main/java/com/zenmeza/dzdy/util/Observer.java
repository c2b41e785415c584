/*
 * Callback receiving screen size, an address string, a screen bitmap and label beans.
 */
package com.zenmeza.dzdy.util;

import android.graphics.Bitmap;

import com.zenmeza.dzdy.bean.LabelBean;

import java.util.List;

public interface Observer {
	void update(int screenWidth, int screenHeight, String address, Bitmap screenImage, List<LabelBean> labelBeans);
}
