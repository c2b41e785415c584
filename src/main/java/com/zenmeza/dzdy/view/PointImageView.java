/*
 * Draws its image and, once a positive count is set, a filled circle at the top right with the
 * count centred in it. setMessageNum stores the count and invalidates, so onDraw repaints with the
 * new value.
 */
package com.zenmeza.dzdy.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An icon with a count in a red dot at its top right (the comment icon with its comments).
 */
public class PointImageView extends AppCompatImageView {

    private final Paint dot = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint text = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int messageNum;

    public PointImageView(Context context) {
        this(context, null);
    }

    public PointImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        dot.setColor(0xFFE53935);
        text.setColor(0xFFFFFFFF);
        text.setTextAlign(Paint.Align.CENTER);
        // The size is 9 scaled pixels, so it follows the user's font scale.
        text.setTextSize(9 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setMessageNum(int messageNum) {
        this.messageNum = messageNum;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A count of zero or below draws only the image.
        if (messageNum <= 0) {
            return;
        }
        float radius = 7 * getResources().getDisplayMetrics().density;
        // The centre sits one radius in from the top and right edges, so the circle touches both.
        // At density 2 the radius is 14 px and the centre is (width - 14, 14).
        float cx = getWidth() - radius;
        canvas.drawCircle(cx, radius, radius, dot);
        // Counts above 99 show as 99+. Subtracting half of ascent plus descent from the centre's y
        // puts the middle of the glyphs on the circle's centre.
        canvas.drawText(messageNum > 99 ? "99+" : String.valueOf(messageNum), cx, radius - (text.ascent() + text.descent()) / 2, text);
    }
}
