/*
 * Provides a base fragment that inflates its layout once, runs initData only once, after the
 * activity is created and while the fragment is visible, and manages one loading dialog. It also
 * prepares an HTTP client for subclasses with an auth token header. setUserVisibleHint and
 * onActivityCreated both call lazyLoad, and the later of the two performs the load. Subclasses
 * give the layout id, initView and initData.
 */
package com.zenmeza.dzdy.fragment;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.alvonix.http.MyHttpClient;
import com.loopj.android.http.AsyncHttpClient;
import com.zenmeza.dzdy.util.DialogUtil;
import com.zenmeza.dzdy.util.ShareUtils;
import com.zenmeza.dzdy.view.dialogUtil.DialogUIUtils;

public abstract class BaseFragment1 extends Fragment {

	protected View mRootView;
	public Context mContext;
	/**
	 * Fragment当前状态是否可见
	 */
	protected boolean isVisible;
	private boolean isPrepared;
	private boolean isFirst = true;
	/**
	 * Set in onCreate, so subclasses can use it from initView or initData onward.
	 */
	protected AsyncHttpClient httpClient;

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		// The hint can arrive before onActivityCreated. In that case lazyLoad returns early, and
		// onActivityCreated loads later.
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
		mContext = getActivity();
		setHasOptionsMenu(true);

		DialogUIUtils.init(getActivity());
		// The token is read from ShareUtils once, in onCreate. A token stored after that is not
		// picked up by this header until onCreate runs again.
		httpClient = MyHttpClient.getHttpClient();
		httpClient.addHeader("X-Access-Auth-Token", ShareUtils.getInstance(getActivity()).getString("token"));
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// initView runs only on the first inflation, because later calls return the cached view.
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
		lazyLoad();
	}

	protected void lazyLoad() {
		// All three gates must pass. Preparation, visibility and first load mean initData runs at
		// most once per fragment instance.
		if (!isPrepared || !isVisible || !isFirst) {
			return;
		}
		// 填充各控件的数据
		Log.d("TAG", getClass().getName() + "->initData()");
		initData();
		// This is cleared after initData returns, so an exception leaves loading open for another
		// try.
		isFirst = false;
	}

	/**
	 * 当界面不可见时调用
	 */
	protected void onInvisible() {
	}

	protected abstract int getLayoutId();

	protected abstract void initView(View fragmentView, Bundle savedInstanceState);

	/**
	 * 初始化数据。
	 */
	protected abstract void initData();

	private Dialog mProgressDialog;

	/**
	 * 使用滚轮对话框
	 *
	 * @param cancelable 是否可取消
	 */
	protected void showLoadingDialog(boolean cancelable) {
		// Only the first call's cancelable value applies, because the dialog is created once and
		// reused.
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
		// If no dialog exists yet, one is created and left hidden, so the call does nothing
		// visible.
		if (mProgressDialog == null) {
			mProgressDialog = DialogUtil.createProgressDiaolg(getActivity(), "加载中...", cancelable);
		}
		if (mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
		}
	}
}
