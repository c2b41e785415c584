/*
 * Image-loader processing step that passes each decoded bitmap to GetBitmapUtil.toOvalBitmap and
 * returns the reshaped bitmap.
 */
package com.zenmeza.dzdy.tool;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.process.BitmapProcessor;

public class Circlebitmap implements BitmapProcessor {

	@Override
	public Bitmap process(Bitmap bitmap) {
		GetBitmapUtil getBitmapUtil=new GetBitmapUtil();
		return getBitmapUtil.toOvalBitmap(bitmap);
	}

}
