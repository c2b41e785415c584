/*
 * An ImageView whose height follows the aspect ratio given to setInitSize, scaled to the measured
 * width. Without a positive size it measures like a plain ImageView.
 */
package com.zenmeza.dzdy.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

public class ScaleImageFallView extends ImageView {

	private int initWidth;
	private int initHeight;

	public ScaleImageFallView(Context context) {
		this(context, null);
	}

	public ScaleImageFallView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * The new size only takes effect at the next measure pass; this method does not request one.
	 */
	public void setInitSize(int width, int height) {
		this.initWidth = width;
		this.initHeight = height;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (initWidth > 0 && initHeight > 0) {
			// 宽度取测量宽度，高度根据初始宽高比计算
			int screenWidth = View.MeasureSpec.getSize(widthMeasureSpec);
			int screenHeight = View.MeasureSpec.getSize(heightMeasureSpec);
			float scale = (float) initHeight / initWidth;
			if (screenWidth > 0) {
				// Example: an initial size of 400x600 gives a scale of 1.5, so a width of 720
				// measures 1080 tall. A width of 0 keeps the height from the spec.
				screenHeight = (int) (screenWidth * scale);
			}
			this.setMeasuredDimension(screenWidth, screenHeight);
		} else {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}

}
