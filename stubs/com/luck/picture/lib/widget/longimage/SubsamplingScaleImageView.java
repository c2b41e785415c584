/*
 * Replacement for the PictureSelector library (see PictureSelector): the viewer of long pictures,
 * shown at full width from the top and scrolled by dragging.
 */
package com.luck.picture.lib.widget.longimage;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;

public class SubsamplingScaleImageView extends AppCompatImageView {

    public static final int SCALE_TYPE_CENTER_CROP = 2;
    public static final int ZOOM_FOCUS_CENTER = 2;

    private boolean panEnabled = true;
    private float lastY;
    private float offset;

    public SubsamplingScaleImageView(Context context) {
        this(context, null);
    }

    @SuppressLint("ClickableViewAccessibility")
    public SubsamplingScaleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
        setOnTouchListener((v, event) -> {
            if (!panEnabled || getDrawable() == null) {
                return false;
            }
            if (event.getAction() == MotionEvent.ACTION_MOVE) {
                offset += event.getY() - lastY;
                fit();
            }
            lastY = event.getY();
            return false;
        });
    }

    /**
     * The state is ignored: the picture always starts at the top at full width, where the library
     * restores the state's scale and centre.
     */
    public void setImage(ImageSource source, ImageViewState state) {
        offset = 0;
        setImageBitmap(source.bitmap);
        fit();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fit();
    }

    /** Full width, the picture's top at the view's top less what was dragged. */
    private void fit() {
        if (getDrawable() == null || getWidth() == 0) {
            return;
        }
        float scale = (float) getWidth() / getDrawable().getIntrinsicWidth();
        float maxOffset = Math.max(0, getDrawable().getIntrinsicHeight() * scale - getHeight());
        offset = Math.max(-maxOffset, Math.min(0, offset));
        Matrix matrix = new Matrix();
        matrix.setScale(scale, scale);
        matrix.postTranslate(0, offset);
        setImageMatrix(matrix);
    }

    public void setQuickScaleEnabled(boolean enabled) {
    }

    /**
     * Empty, as this view never zooms, unlike the library's, where this turns pinch zooming on or
     * off.
     */
    public void setZoomEnabled(boolean enabled) {
    }

    public void setPanEnabled(boolean enabled) {
        panEnabled = enabled;
    }

    public void setDoubleTapZoomDuration(int duration) {
    }

    public void setMinimumScaleType(int scaleType) {
    }

    public void setDoubleTapZoomStyle(int zoomStyle) {
    }
}
