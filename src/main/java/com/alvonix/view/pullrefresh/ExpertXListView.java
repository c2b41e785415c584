/*
 * Adds pull-down refresh and pull-up load-more to a ListView, using a header whose height
 * stretches and a footer whose bottom margin grows. onTouchEvent turns finger movement into header
 * height or footer margin changes. On release it either calls IXListViewListener.onRefresh or
 * onLoadMore, or lets mScroller animate the view back, with computeScroll applying each animation
 * step. The flags mPullRefreshing and mPullLoading block repeat callbacks until the caller invokes
 * stopRefresh or stopLoadMore. The list registers itself as its own scroll listener and forwards
 * scroll events to whichever listener was set through setOnScrollListener.
 */
package com.alvonix.view.pullrefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Scroller;

public class ExpertXListView extends ListView implements AbsListView.OnScrollListener {
    /**
     * Static, so it is shared by every instance: while true, onScroll starts load-more
     * automatically near the end of the list instead of waiting for a pull.
     */
    public static boolean sDirectLoading = false;
    private final String TAG = "ExpertXListView";
    /**
     * Divisor that damps finger travel, e.g. a 90 px downward drag adds 90 / 1.8 = 50 px of header
     * height.
     */
    private static final float OFFSET_RADIO = 1.8F;
    private static final int SCROLL_DURATION = 400;
    /**
     * Footer bottom margin, in pixels, that must be exceeded before release loads more; for
     * example, a 90 px upward drag gives 50 and does not trigger, while 91 px does.
     */
    private static final int PULL_LOAD_MORE_DELTA = 50;
    /**
     * Tells computeScroll whether the running mScroller animation drives the header height or the
     * footer margin.
     */
    private static final int SCROLLBACK_HEADER = 0;
    private static final int SCROLLBACK_FOOTER = 1;
    /**
     * -1 marks that no pointer is being tracked, so the next touch event re-seeds the position and
     * yields a zero delta.
     */
    private float mLastY = -1.0F;
    private Scroller mScroller;
    private AbsListView.OnScrollListener mScrollListener;
    private ExpertXListView.IXListViewListener mListViewListener;
    private ExpertXListViewHeader mHeaderView;
    private XListViewFooter mFooterView;

    //headerview's container
    private FrameLayout mHeaderViewContent;

    private boolean mEnablePullRefresh = true;
    private boolean mPullRefreshing = false;
    private boolean mPullLoading;
    private boolean mIsFooterReady = false;
    /**
     * Updated in onScroll and used by onTouchEvent to detect that the last row is visible; the
     * platform count includes header and footer rows.
     */
    private int mTotalItemCount;
    private int mScrollBack;
    private boolean mEnablePullLoad;
    /**
     * Set once a downward drag starts while the header is fully in place, and cleared on down, up
     * and cancel, so only drags that begin at the top stretch the header.
     */
    private boolean mHasStartDropHeader;

    private ExpertXListView.OnListViewScrollChangedListener mOnListViewScrollChangedListener;

    public FrameLayout getmHeaderViewContent() {
        return this.mHeaderViewContent;
    }

    public View getFooterView() {
        return this.mFooterView;
    }

    public ExpertXListViewHeader getHeaderView() {
        return this.mHeaderView;
    }

    public ExpertXListView(Context context) {
        super(context);
        Log.i("TTT", "1");
        this.initWithContext(context);
    }

    public ExpertXListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.initWithContext(context);
    }

    public ExpertXListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        Log.i("TTT", "3");
        this.initWithContext(context);
    }


    /**
     * Runs from every constructor; the list passes itself to super.setOnScrollListener because the
     * overridden setOnScrollListener only stores the caller's listener. The footer is created here
     * but only attached by setPullLoadEnable(true).
     */
    private void initWithContext(Context context) {
        this.mScroller = new Scroller(context, new DecelerateInterpolator());
        super.setOnScrollListener(this);
        this.mHeaderView = new ExpertXListViewHeader(context);
        this.mHeaderViewContent = this.mHeaderView.getContainer();

        this.addHeaderView(this.mHeaderView);
        this.mFooterView = new XListViewFooter(context);
    }

    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter);
    }

    /**
     * Only hides or shows the container; the header row itself stays in the list.
     */
    public void setPullRefreshEnable(boolean enable) {
        this.mEnablePullRefresh = enable;
        if (!this.mEnablePullRefresh) {
            this.mHeaderViewContent.setVisibility(INVISIBLE);
        } else {
            this.mHeaderViewContent.setVisibility(VISIBLE);
        }

    }

    /**
     * Attaches or detaches the footer, then resets it to state 0 with a click handler that starts
     * loading, or hides it and clears that handler.
     */
    public void setPullLoadEnable(boolean enable) {
        this.mEnablePullLoad = enable;
        if (this.mEnablePullLoad) {
            this.addLoadMoreView();
        } else {
            this.removeLoadMoreView();
        }

        if (!this.mEnablePullLoad) {
            this.mFooterView.hide();
            this.mFooterView.setOnClickListener((OnClickListener) null);
        } else {
            this.mPullLoading = false;
            this.mFooterView.show();
            this.mFooterView.setState(0);
            this.mFooterView.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    ExpertXListView.this.startLoadMore();
                }
            });
        }

    }

    /**
     * mIsFooterReady guards against adding the same footer view twice or removing one that was
     * never added.
     */
    private void addLoadMoreView() {
        if (!this.mIsFooterReady) {
            this.mIsFooterReady = true;
            this.addFooterView(this.mFooterView);
        }

    }

    private void removeLoadMoreView() {
        if (this.mIsFooterReady) {
            this.mIsFooterReady = false;
            this.removeFooterView(this.mFooterView);
        }

    }


    /**
     * Calling updateHeaderHeight(0) keeps the current height but, now that mPullRefreshing is
     * false, re-evaluates READY versus NORMAL before the header animates back to its minimum.
     */
    public void stopRefresh() {
        Log.d(TAG, "stopRefresh");
        if (this.mPullRefreshing) {
            this.mPullRefreshing = false;
            this.updateHeaderHeight(0.0F);
            this.resetHeaderHeight();
        }
    }

    /**
     * 空实现，头部不显示刷新时间
     *
     * @param refreshTimeTxt
     */
    public void setRefreshTime(String refreshTimeTxt) {
    }

    public void stopLoadMore() {
        Log.d(TAG, "stopLoadMore");
        if (this.mPullLoading) {
            this.mPullLoading = false;
            this.mFooterView.setState(0);
        }

    }

    public void hintFooterStr(String str) {
        this.mFooterView.setStateNormalstrHint(0, str);
    }

    private void invokeOnScrolling() {
        if (this.mScrollListener instanceof ExpertXListView.OnXScrollListener) {
            ExpertXListView.OnXScrollListener l = (ExpertXListView.OnXScrollListener) this.mScrollListener;
            l.onXScrolling(this);
        }

    }

    /**
     * Positive delta grows the header and negative delta shrinks it; setVisiableHeight clamps at
     * the minimum height. While shrinking, setSelection(0) keeps the list pinned to its first row
     * so the content does not scroll away.
     */
    private void updateHeaderHeight(float delta) {
        this.mHeaderView.setVisiableHeight((int) delta + this.mHeaderView.getVisiableHeight());
        if (this.mEnablePullRefresh && !this.mPullRefreshing) {
            if (this.mHeaderView.getVisiableHeight() > this.mHeaderView.getTriggerHeight()) {
                this.mHeaderView.setState(ExpertXListViewHeader.STATE_READY);
            } else {
                this.mHeaderView.setState(ExpertXListViewHeader.STATE_NORMAL);
            }
        }

        if (delta < 0.0F) {
            this.setSelection(0);
        }

    }

    /**
     * Animates from the current height to the minimum, e.g. 300 to a 200 minimum gives
     * startScroll(0, 300, 0, -100, 400); computeScroll then applies each intermediate value.
     */
    private void resetHeaderHeight() {
        int height = this.mHeaderView.getVisiableHeight();
        if (height != this.mHeaderView.getMinHeight()) {
            int finalHeight = this.mHeaderView.getMinHeight();
            if (this.mPullRefreshing && height > this.mHeaderView.getMinHeight()) {
                finalHeight = this.mHeaderView.getMinHeight();
            }

            this.mScrollBack = SCROLLBACK_HEADER;
            this.mScroller.startScroll(0, height, 0, finalHeight - height, SCROLL_DURATION);
            this.invalidate();
        }

    }

    /**
     * While not loading, the footer shows state 1 past PULL_LOAD_MORE_DELTA and state 0 otherwise;
     * the margin is always updated.
     */
    private void updateFooterHeight(float delta) {
        int height = this.mFooterView.getBottomMargin() + (int) delta;
        if (this.mEnablePullLoad && !this.mPullLoading) {
            if (height > PULL_LOAD_MORE_DELTA) {
                this.mFooterView.setState(1);
            } else {
                this.mFooterView.setState(0);
            }
        }

        this.mFooterView.setBottomMargin(height);
    }

    /**
     * Only a positive margin is animated back to zero.
     */
    private void resetFooterHeight() {
        int bottomMargin = this.mFooterView.getBottomMargin();
        if (bottomMargin > 0) {
            this.mScrollBack = ExpertXListView.SCROLLBACK_FOOTER;
            this.mScroller.startScroll(0, bottomMargin, 0, -bottomMargin, SCROLL_DURATION);
            this.invalidate();
        }

    }

    /**
     * Needs a listener, and is ignored while the footer already shows state 2, so a click, release
     * or auto-load during loading does not call onLoadMore again.
     */
    private void startLoadMore() {
        int state = this.mFooterView.getState();
        // 状态 2 表示底部正在加载
        if (this.mListViewListener != null && state != 2) {
            this.mPullLoading = true;
            this.mFooterView.setState(2);
            this.mListViewListener.onLoadMore();
        }


    }

    public boolean onTouchEvent(MotionEvent ev) {

        // Seeds the position when no ACTION_DOWN was seen, for example when the gesture began on a
        // child view.
        if (this.mLastY == -1.0F) {
            this.mLastY = ev.getRawY();
        }

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                this.mLastY = ev.getRawY();
                this.mHasStartDropHeader = false;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                this.mHasStartDropHeader = false;
                this.mLastY = -1.0F;
                // Release at the top refreshes only if the header was pulled past its trigger
                // height; release at the bottom loads more only if the footer margin passed the
                // threshold. Both views are then animated back regardless of the outcome.
                if (this.getFirstVisiblePosition() == 0) {
                    if (mEnablePullRefresh && this.mHeaderView.getVisiableHeight() > this.mHeaderView.getTriggerHeight()) {

                        //头部当前的刷新状态
                        int state = this.mHeaderView.getState();
                        //如果回调接口不为空并且不在刷新状态时新建下拉刷新
                        if (this.mListViewListener != null && state != ExpertXListViewHeader.STATE_REFRESHING) {
                            //标记为正在刷新
                            this.mPullRefreshing = true;
                            //头部设置为刷新状态
                            this.mHeaderView.setState(ExpertXListViewHeader.STATE_REFRESHING);
                            this.mListViewListener.onRefresh();
                        }
                    }
                } else if (this.getLastVisiblePosition() == this.mTotalItemCount - 1 && this.mEnablePullLoad && this.mFooterView.getBottomMargin() > PULL_LOAD_MORE_DELTA) {
                    this.startLoadMore();
                }

                this.resetHeaderHeight();
                this.resetFooterHeight();
                break;
            case MotionEvent.ACTION_MOVE:
                // Raw screen coordinates are used, so the delta does not shift as the header
                // resizes the list under the finger.
                float deltaY = ev.getRawY() - this.mLastY;
                this.mLastY = ev.getRawY();
                if (this.getFirstVisiblePosition() == 0) {
                    //判断是否开始下拉头部
                    if (!this.mHasStartDropHeader && deltaY > 0.0F && this.mHeaderView.getTop() >= 0 && this.mHeaderView.getParent() != null) {
                        this.mHasStartDropHeader = true;
                    }

                    //如果已开始下拉，逐渐拉出头部布局
                    if (this.mHasStartDropHeader) {
                        // Downward movement is damped by OFFSET_RADIO, but upward movement shrinks
                        // the header at full speed so it collapses quickly.
                        this.updateHeaderHeight(deltaY > 0.0F ? deltaY / OFFSET_RADIO : deltaY);
                        this.invokeOnScrolling();
                    }
                } else if (this.getLastVisiblePosition() == this.mTotalItemCount - 1 && (this.mFooterView.getBottomMargin() > 0 || deltaY < 0.0F)) {
                    // The sign is inverted because an upward drag (negative deltaY) should grow
                    // the footer margin.
                    this.updateFooterHeight(-deltaY / OFFSET_RADIO);
                }
            default:
                return super.onTouchEvent(ev);
        }
        return super.onTouchEvent(ev);
    }

    /**
     * Starts a refresh from code without a drag. The refreshing flag and header state are set even
     * when no listener is registered, so stopRefresh is still needed to clear them.
     */
    public void triggerRefresh() {
        Log.d(TAG, "triggerRefresh");
        Log.d(TAG, "mEnablePullRefresh = " + mEnablePullRefresh);
        if (this.mEnablePullRefresh && this.mHeaderView.getState() != ExpertXListViewHeader.STATE_REFRESHING) {
            this.mPullRefreshing = true;
            this.mHeaderView.setState(ExpertXListViewHeader.STATE_REFRESHING);
            if (this.mListViewListener != null) {
                this.mListViewListener.onRefresh();
            }
        }

    }

    /**
     * Called by the framework during drawing; postInvalidate requests another frame until
     * mScroller finishes.
     */
    public void computeScroll() {
        if (this.mScroller.computeScrollOffset()) {
            if (this.mScrollBack == ExpertXListView.SCROLLBACK_HEADER) {
                this.mHeaderView.setVisiableHeight(this.mScroller.getCurrY());
            } else {
                //底部的滑动返回
                this.mFooterView.setBottomMargin(this.mScroller.getCurrY());
            }

            this.postInvalidate();
            this.invokeOnScrolling();
        }

        super.computeScroll();
    }

    /**
     * Stores the listener instead of registering it, because the list itself is the registered
     * listener and forwards events through onScrollStateChanged and onScroll.
     */
    public void setOnScrollListener(AbsListView.OnScrollListener l) {
        this.mScrollListener = l;
    }

    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (this.mScrollListener != null) {
            this.mScrollListener.onScrollStateChanged(view, scrollState);
        }

    }

    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        this.mTotalItemCount = totalItemCount;
        if (this.mScrollListener != null) {
            this.mScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }


        //sDirectLoading 为 true 时，滑动到接近底部自动加载更多
        if (sDirectLoading) {
            //这里判断一下adapter，防止数据还未加载到ExpertListview上，lastVisible==0,就加载下拉更多。
            if (view.getAdapter() != null && this.mEnablePullLoad && !this.mPullLoading) {
                //判断是否滑动到倒数第二项，且数据不少于10条
                if (view.getLastVisiblePosition() <= view.getAdapter().getCount() - 2
                        && view.getAdapter().getCount() >= 10
                        && view.getLastVisiblePosition() >= view.getAdapter().getCount() - 2) {
                    this.startLoadMore();
                }
            }
        }
    }

    public void setXListViewListener(ExpertXListView.IXListViewListener l) {
        this.mListViewListener = l;
    }

    /**
     * Forwards raw view scroll offsets, separate from the item-based AbsListView scroll callbacks.
     */
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (this.mOnListViewScrollChangedListener != null) {
            this.mOnListViewScrollChangedListener.onScrollChanged(l, t, oldl, oldt);
        }

    }

    public void setListViewOnScrollChangedListener(ExpertXListView.OnListViewScrollChangedListener l) {
        this.mOnListViewScrollChangedListener = l;
    }

    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }

    public interface OnListViewScrollChangedListener {
        void onScrollChanged(int l, int t, int oldl, int oldt);

    }

    /**
     * A listener set through setOnScrollListener that implements this interface also receives
     * onXScrolling on each header drag step and each animation frame.
     */
    public interface OnXScrollListener extends AbsListView.OnScrollListener {
        void onXScrolling(View view);
    }
}
