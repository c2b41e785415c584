/*
 * Shows a full-screen popup built from popup_normal with three choices that report 1, 2 or 3 to an
 * ICallBack and then close it, plus an area that closes it with no report. The constructor
 * inflates the layout, configures the PopupWindow and wires the clickable views to onClick.
 * showPopupWindow then anchors the popup on the host activity's content view. setCallback has to
 * be called before a choice is tapped, since onClick calls the callback without checking it.
 */
package com.zenmeza.dzdy.view;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.PopupWindow;

import com.alvonix.R;

public class CenterPopupWindow implements View.OnClickListener {
    private static final String TAG = "BasePopupWindow";

    protected PopupWindow mPopupWindow;
    protected View mPopupView;
    protected Activity mContext;
    private ICallBack callback;


    public interface ICallBack {
        void get(int number);
    }

    public CenterPopupWindow(Activity context) {
        mContext = context;
        LayoutInflater inflater = LayoutInflater.from(context);
        mPopupView = inflater.inflate(R.layout.popup_normal, null);
        mPopupView.setFocusableInTouchMode(true);
        mPopupWindow = new PopupWindow(mPopupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        // Transparent background (ColorDrawable with color 0); focusable lets the popup take key
        // input such as the back key.
        mPopupWindow.setBackgroundDrawable(new ColorDrawable());
        mPopupWindow.setFocusable(true);
        mPopupWindow.setOutsideTouchable(true);
        // Style 0 turns off the window's own enter and exit animation.
        mPopupWindow.setAnimationStyle(0);
        getDefaultScaleAnimation();

        initView(mPopupView);

    }

    private void initView(View view) {
        view.findViewById(R.id.tx_1).setOnClickListener(this);
        view.findViewById(R.id.tx_2).setOnClickListener(this);
        view.findViewById(R.id.tx_3).setOnClickListener(this);
        view.findViewById(R.id.click_to_dismiss).setOnClickListener(this);

    }

    /**
     * Any exception from showing is logged and swallowed rather than passed to the caller.
     */
    public void showPopupWindow() {

        try {
            tryToShowPopup(0, null);
        } catch (Exception e) {
            Log.e(TAG, "show error");
            e.printStackTrace();
        }
    }

    /**
     * Chooses the anchor from the arguments: the given view when parent is 0, a view looked up by
     * id when only parent is set, otherwise android.R.id.content. If both are given nothing is
     * shown; showPopupWindow passes neither, so the content view is used.
     */
    private void tryToShowPopup(int parent, View parentView) throws Exception {

        if (parent == 0 && parentView != null) {
            mPopupWindow.showAtLocation(parentView, Gravity.RIGHT, 0, 0);
        }

        if (parent != 0 && parentView == null) {
            mPopupWindow.showAtLocation((View) mContext.findViewById(parent),
                    Gravity.RIGHT, 0, 0);
        }

        if (parent == 0 && parentView == null) {
            mPopupWindow.showAtLocation((View) mContext.findViewById(android.R.id.content),
                    Gravity.RIGHT, 0, 0);
        }
    }

    /**
     * Scale animation
     *
     * @return
     */
    protected Animation getDefaultScaleAnimation() {
        // Grows from zero to full size around the view's centre over 300 ms; fill-after keeps the
        // final frame.
        Animation scaleAnimation = new ScaleAnimation(0f, 1.0f, 0f, 1.0f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                0.5f);
        scaleAnimation.setDuration(300);
        scaleAnimation.setInterpolator(new AccelerateInterpolator());
        scaleAnimation.setFillEnabled(true);
        scaleAnimation.setFillAfter(true);
        return scaleAnimation;
    }

    /**
     * Alpha animation
     *
     * @return
     */
    protected Animation getDefaultAlphaAnimation() {
        // Fades from transparent to opaque over 300 ms, keeping the end state.
        Animation alphaAnimation = new AlphaAnimation(0, 1.0f);
        alphaAnimation.setDuration(300);
        alphaAnimation.setInterpolator(new AccelerateInterpolator());
        alphaAnimation.setFillEnabled(true);
        alphaAnimation.setFillAfter(true);
        return alphaAnimation;
    }

    @Override
    public void onClick(View view) {
        // Each choice reports its number before dismissing, so the callback runs while the popup
        // is still showing.
        int vid = view.getId();
        if (vid == R.id.tx_1) {
            callback.get(1);
            mPopupWindow.dismiss();
        } else if (vid == R.id.tx_2) {
            callback.get(2);
            mPopupWindow.dismiss();
        } else if (vid == R.id.tx_3) {
            callback.get(3);
            mPopupWindow.dismiss();
        } else if (vid == R.id.click_to_dismiss) {
            mPopupWindow.dismiss();
        }
    }

    public ICallBack getCallback() {
        return callback;
    }

    public void setCallback(ICallBack callback) {
        this.callback = callback;
    }
}
