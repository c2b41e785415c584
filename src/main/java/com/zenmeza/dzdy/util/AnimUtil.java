/*
 * Thin wrapper over a single ValueAnimator. setValueAnimator must be called first, because the
 * listener and start methods use the animator it creates. Calling it again replaces the animator
 * and drops the listeners added before.
 */
package com.zenmeza.dzdy.util;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;

/**
 * A value that runs from one number to another over a duration, for the listeners to follow.
 */
public class AnimUtil {

    public interface UpdateListener {
        void progress(float progress);
    }

    public interface EndListener {
        void endUpdate(Animator animator);
    }

    private ValueAnimator animator;

    public void setValueAnimator(float from, float to, long duration) {
        animator = ValueAnimator.ofFloat(from, to);
        animator.setDuration(duration);
    }

    public void addUpdateListener(final UpdateListener listener) {
        // The animator was built with ofFloat, so the animated value is a Float and the cast
        // holds.
        animator.addUpdateListener(a -> listener.progress((Float) a.getAnimatedValue()));
    }

    public void addEndListner(final EndListener listener) {
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator a) {
                listener.endUpdate(a);
            }
        });
    }

    public void startAnimator() {
        animator.start();
    }
}
