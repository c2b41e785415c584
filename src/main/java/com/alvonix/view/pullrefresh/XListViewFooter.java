/*
 * Wraps an inflated footer layout and changes only its content view. setState shows either the
 * progress bar or the hint and picks the hint's text. setBottomMargin pushes the content up by the
 * given pixels, and hide or show collapses the content to zero height or restores it.
 */
package com.alvonix.view.pullrefresh;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvonix.R;

/**
 * The "load more" footer of ExpertXListView: a hint that follows the state (0 normal, 1 ready to
 * load, 2 loading) and a bottom margin that grows while the list is pulled up.
 */
public class XListViewFooter extends LinearLayout {
    public static final int STATE_NORMAL = 0;
    public static final int STATE_READY = 1;
    public static final int STATE_LOADING = 2;

    private final View mContentView;
    private final View mProgressBar;
    private final TextView mHintView;
    private String mNormalHint;
    private int mState = STATE_NORMAL;

    public XListViewFooter(Context context) {
        super(context);
        // Inflated with this as the parent but not attached, so its layout params come from the
        // layout's root; it is then added as the only child.
        LinearLayout footer = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.xlistview_footer, this, false);
        addView(footer);
        mContentView = footer.findViewById(R.id.xlistview_footer_content);
        mProgressBar = footer.findViewById(R.id.xlistview_footer_progressbar);
        mHintView = footer.findViewById(R.id.xlistview_footer_hint_textview);
        // The normal hint is kept in a field so setStateNormalstrHint can replace it; the ready
        // hint is read from resources each time.
        mNormalHint = context.getString(R.string.xlistview_footer_hint_normal);
    }

    public int getState() {
        return mState;
    }

    public void setState(int state) {
        mState = state;
        mProgressBar.setVisibility(state == STATE_LOADING ? View.VISIBLE : View.GONE);
        mHintView.setVisibility(state == STATE_LOADING ? View.GONE : View.VISIBLE);
        // The loading state hides the hint; every state but ready sets the normal hint text.
        mHintView.setText(state == STATE_READY ? getContext().getString(R.string.xlistview_footer_hint_ready) : mNormalHint);
    }

    /** Replaces the hint shown in state (only the normal state has one to replace). */
    public void setStateNormalstrHint(int state, String hint) {
        if (state == STATE_NORMAL) {
            mNormalHint = hint;
            // Reapplies the current state so a new normal hint appears at once if the footer is
            // showing it.
            setState(mState);
        }
    }

    public int getBottomMargin() {
        return ((LayoutParams) mContentView.getLayoutParams()).bottomMargin;
    }

    public void setBottomMargin(int height) {
        // Negative heights are ignored, so this method never sets a margin below zero.
        if (height < 0) {
            return;
        }
        LayoutParams lp = (LayoutParams) mContentView.getLayoutParams();
        lp.bottomMargin = height;
        mContentView.setLayoutParams(lp);
    }

    public void hide() {
        LayoutParams lp = (LayoutParams) mContentView.getLayoutParams();
        // Zero height collapses the content while the footer view itself stays in place; show sets
        // it back to wrap content.
        lp.height = 0;
        mContentView.setLayoutParams(lp);
    }

    public void show() {
        LayoutParams lp = (LayoutParams) mContentView.getLayoutParams();
        lp.height = LayoutParams.WRAP_CONTENT;
        mContentView.setLayoutParams(lp);
    }
}
