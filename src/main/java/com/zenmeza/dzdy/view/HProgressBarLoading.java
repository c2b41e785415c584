/*
 * View that paints a red bar from its left edge, with a width of progress percent of the view's
 * width. setCurProgress animates from the current value to a target and then calls a listener.
 */
package com.zenmeza.dzdy.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * The thin loading bar over a web page: a red bar filling the width by the page's progress.
 */
public class HProgressBarLoading extends View {

    public interface OnEndListener {
        void onEnd();
    }

    private final Paint paint = new Paint();
    /**
     * Percent, expected from 0 to 100. onDraw scales it, so 50 on a 1080 px view draws 540 px.
     */
    private int progress;

    public HProgressBarLoading(Context context) {
        this(context, null);
    }

    public HProgressBarLoading(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0xFFE53935);
    }

    public void setNormalProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    /** Runs the bar to progress over duration ms, then tells the listener. */
    public void setCurProgress(int progress, long duration, final OnEndListener listener) {
        // Starts from the bar's current progress. Each animated value goes through
        // setNormalProgress, which redraws the bar.
        ValueAnimator animator = ValueAnimator.ofInt(this.progress, progress);
        animator.setDuration(duration);
        animator.addUpdateListener(a -> setNormalProgress((Integer) a.getAnimatedValue()));
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator a) {
                // The listener is optional; with null the bar simply stops at the target.
                if (listener != null) {
                    listener.onEnd();
                }
            }
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawRect(0, 0, getWidth() * progress / 100f, getHeight(), paint);
    }
}
