/*
 * A list header that wraps a single inflated container, whose layout height is the visible
 * pull-down height. The minimum height is the inflated layout's declared height. The trigger
 * height is that minimum plus Util.dip2Px(getContext(), 80). ExpertXListView compares the visible
 * height against these two values to choose READY or NORMAL and to decide whether a release
 * refreshes. The state is only stored; changing it updates no view here.
 */
package com.alvonix.view.pullrefresh;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.alvonix.R;

public class ExpertXListViewHeader extends LinearLayout {
    public static final int STATE_NORMAL = 0;
    public static final int STATE_READY = 1;
    public static final int STATE_REFRESHING = 2;
    private int mState = STATE_NORMAL;
    private FrameLayout mContainer;
    private int mTriggerHeight = 0;
    private int mMinHeight = 0;

    public ExpertXListViewHeader(Context context) {
        super(context);
        initView(context);
    }

    //这个是控制刷新时最小的drophead的高度
    public int getMinHeight() {
        return mMinHeight;
    }

    //这个是当拉出去的头部的高度大于这个时再放开手才可以刷新
    public int getTriggerHeight() {
        return mTriggerHeight;
    }

    public FrameLayout getContainer() {
        return mContainer;
    }

    private void initView(Context context) {
        mContainer = (FrameLayout) LayoutInflater.from(context).inflate(
                R.layout.activity_feed_expert_top_info, this, false);
        //计算drophead的高度
        mMinHeight = mContainer.getLayoutParams().height;
        // The trigger always sits a fixed offset above the resting height, so a refresh needs a
        // pull beyond where the header normally rests.
        mTriggerHeight = mMinHeight + Util.dip2Px(getContext(), 80);
        Log.i("TTT", "headview");
        addView(mContainer);
    }

    private void initView2(Context context) {
        mContainer = (FrameLayout) LayoutInflater.from(context).inflate(
                R.layout.activity_feed_expert_top_info, this, false);

        mMinHeight = mContainer.getLayoutParams().height;

        mTriggerHeight = mMinHeight + Util.dip2Px(getContext(), 80);
        addView(mContainer);
    }


    public int getState() {
        return mState;
    }

    /**
     * Records the state only; nothing is redrawn here.
     */
    public void setState(int state) {
        if (state == mState)
            return;
        mState = state;
    }

    //主要是设置该view的高度
    public void setVisiableHeight(int height) {
        // Heights below the minimum are raised to it, so the header never collapses past its
        // declared size.
        if (height < mMinHeight) {
            height = mMinHeight;
        }
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mContainer
                .getLayoutParams();
        lp.height = height;
        mContainer.setLayoutParams(lp);
        requestLayout();

    }

    public int getVisiableHeight() {
        // Returns the laid-out height, so a new value from setVisiableHeight is only reflected
        // after the next layout pass.
        return mContainer.getHeight();
    }

}
