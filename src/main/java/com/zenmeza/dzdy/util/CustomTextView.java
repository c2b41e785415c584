/*
 * A text view that, after its normal drawing, strokes a pill-shaped outline in the current text
 * color: two half-circle arcs at the ends joined by top and bottom lines. Each end uses the view
 * height as its diameter, so the straight parts take up the width left over.
 */
package com.zenmeza.dzdy.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class CustomTextView extends AppCompatTextView {

    public CustomTextView(Context context) {
        super(context);
    }

    public CustomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The text is drawn first, so the outline is painted over it.
        super.onDraw(canvas);
        Paint paint = new Paint();
        paint.setColor(getCurrentTextColor());
        paint.setAntiAlias(true);

        paint.setStyle(Paint.Style.STROKE);
        // Coordinates are inset by 1 pixel because the 1-pixel stroke is centered on its path and
        // would otherwise be cut at the edges.
        paint.setStrokeWidth(1);

        // Angles run clockwise from 3 o'clock, so starting at -270 (6 o'clock) and sweeping 180
        // traces the left half from bottom round to top.
        canvas.drawArc(new RectF(1, 1, getHeight(),// 确定外切矩形范围
                        getHeight() - 1),// 确定外切矩形范围
                -270,// 起始角度
                180,// 扫过的角度
                false,// 是否经过圆心
                paint);// 画笔
        // Starting at -90 (12 o'clock), the sweep draws the right half from top to bottom inside
        // the last height-wide strip.
        canvas.drawArc(new RectF(getWidth() - getHeight(), // 确定外切矩形范围
                        1,// 确定外切矩形范围
                        getWidth() - 1,// 确定外切矩形范围
                        getHeight() - 1),// 确定外切矩形范围
                -90,// 起始角度
                180,// 扫过的角度
                false,// 是否经过圆心
                paint);// 画笔
        // For width 100 and height 40, both lines run from x 20 to x 80, meeting the arcs near
        // their centers.
        canvas.drawLine(
                getHeight() / 2,// 开始x
                1,// 开始y
                getWidth() - getHeight() / 2,// 停止x
                1,// 停止y
                paint);// 画笔
        canvas.drawLine(
                getHeight() / 2,// 开始x
                getHeight() - 1,// 开始y
                getWidth() - getHeight() / 2,// 停止x
                getHeight() - 1,// 停止y
                paint);// 画笔
    }
}
