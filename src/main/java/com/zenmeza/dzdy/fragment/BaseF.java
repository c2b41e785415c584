/*
 * Provides a base fragment that inflates its layout once, keeps it in mRootView, and runs the
 * subclass's initData only once. That call happens after the activity is created and while the
 * fragment is marked visible to the user. Both setUserVisibleHint and onActivityCreated call
 * lazyLoad, so whichever of the two comes last triggers loading. Subclasses supply the layout id,
 * view setup and data loading, and can show or hide one shared loading dialog.
 */
package com.zenmeza.dzdy.fragment;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.zenmeza.dzdy.util.DialogUtil;
import com.zenmeza.dzdy.view.dialogUtil.DialogUIUtils;

public abstract class BaseF extends Fragment {

    /**
     * Cached root view. While it is non-null, a later onCreateView returns it without inflating
     * again.
     */
    protected View mRootView;
    public Context mContext;
    /**
     * Fragment当前状态是否可见
     */
    protected boolean isVisible;
    /**
     * Set in onActivityCreated. Until then lazyLoad does nothing, even when the fragment is
     * visible.
     */
    private boolean isPrepared;
    /**
     * Cleared after the first initData, so loading does not repeat when visibility toggles.
     */
    private boolean isFirst = true;
    private Dialog mProgressDialog;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        if (getUserVisibleHint()) {
            isVisible = true;
            lazyLoad();
        } else {
            isVisible = false;
            onInvisible();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Takes the activity as the context when the fragment is created. It is null if the
        // fragment is created while detached.
        mContext = getActivity();
        setHasOptionsMenu(true);
        DialogUIUtils.init(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initView runs only when the view is first inflated. A later onCreateView returns the
        // same view without calling initView again.
        if (mRootView == null) {
            mRootView = inflater.inflate(getLayoutId(), container, false);
            initView(mRootView, savedInstanceState);
        }
        return mRootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        isPrepared = true;
        // Covers the case where the visible hint arrived first. That earlier lazyLoad call
        // returned because isPrepared was still false.
        lazyLoad();
    }

    protected void lazyLoad() {
        // Example: the hint true arrives first, returns because isPrepared is false, then
        // onActivityCreated loads the data. Later calls with hint false then true return because
        // isFirst is now false.
        if (!isPrepared || !isVisible || !isFirst) {
            return;
        }
        // 填充各控件的数据
        initData();
        // This is cleared only after initData returns. If initData throws, isFirst stays true and
        // the next lazyLoad tries again.
        isFirst = false;
    }

    /**
     * 当界面不可见时调用
     */
    protected void onInvisible() {
    }


    /**
     * 获取内容View id
     *
     * @return
     */
    protected abstract int getLayoutId();

    /**
     * 初始化XML。此方法不要处理数据，只需要初始化和View有关变量。别忘了用mRootView调用findViewById来查找。
     *
     * @param savedInstanceState
     */
    protected abstract void initView(View fragmentView, Bundle savedInstanceState);

    /**
     * 初始化数据。
     */
    protected abstract void initData();

    /**
     * 使用滚轮对话框
     *
     * @param cancelable 是否可取消
     */
    protected void showLoadingDialog(boolean cancelable) {
        // The dialog is created on first use and reused after that, so only the cancelable value
        // of the first call takes effect.
        if (mProgressDialog == null) {
            mProgressDialog = DialogUtil.createProgressDiaolg(getActivity(), "加载中...", cancelable);
        }
        if (!mProgressDialog.isShowing()) {
            mProgressDialog.show();
        }
    }

    /**
     * 使用滚轮对话框
     *
     * @param cancelable 是否可取消
     */
    protected void hideLoadingDialog(boolean cancelable) {
        // If no dialog exists yet, one is created here but not shown, so the call then does
        // nothing. The cancelable argument only matters on that creation.
        if (mProgressDialog == null) {
            mProgressDialog = DialogUtil.createProgressDiaolg(getActivity(), "加载中...", cancelable);
        }
        if (mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }


}
