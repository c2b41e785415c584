/*
 * Shows one user's articles as a paged list inside a header view pager tab, loading each page over
 * HTTP. initData reads the user id from the arguments and requests page 0. Reaching the list end
 * calls onLoadMore, which raises page and requests the next page; a top swipe resets page to 0 and
 * reloads. Each response goes through setData or the failure callback, and both end in onLoad so
 * the refresh and load-more indicators stop. The page counter is the shared state: it is raised
 * before a load-more request and lowered again if that request fails.
 */
package com.zenmeza.dzdy.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.alvonix.R;
import com.alvonix.bean.DataBean;
import com.alvonix.bean.DataListBean;
import com.alvonix.http.MyHttpClient;
import com.alvonix.view.pullrefresh.ExpertXListView;
import com.alvonix.view.swipyrefreshlayout.SwipyRefreshLayout;
import com.alvonix.view.swipyrefreshlayout.SwipyRefreshLayoutDirection;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.zenmeza.dzdy.activity.DetailsWebViewActivity;
import com.zenmeza.dzdy.fragment.adapter.CollectListAdapter;
import com.zenmeza.dzdy.tool.ToastTools;
import com.zenmeza.dzdy.util.json.GsonUtil;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

public class MyArticleFragment extends HeaderViewPagerFragment implements AdapterView.OnItemClickListener, SwipyRefreshLayout.OnRefreshListener, ExpertXListView.IXListViewListener {

    private SwipyRefreshLayout swipe_refresh;
    private ExpertXListView mListView;
    int page = 0;
    List<DataBean> list = new ArrayList<>();
    CollectListAdapter adapter;
    private ImageView iv_edit, iv_error;
    private long mediaid;

    public MyArticleFragment() {
    }

    /** The older person page (ZBKDetailActivity) gives the person's id here. */
    public MyArticleFragment(String mediaid) {
        Bundle bundle = new Bundle();
        // An empty or null id is stored as 0, which initListview later turns into an empty userId
        // parameter. A non-numeric string makes Long.parseLong throw NumberFormatException here,
        // during construction.
        bundle.putLong("mediaid", TextUtils.isEmpty(mediaid) ? 0 : Long.parseLong(mediaid));
        setArguments(bundle);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.refresh_tab_video;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        swipe_refresh = (SwipyRefreshLayout) view.findViewById(R.id.swipe_refresh);
        swipe_refresh.setOnRefreshListener(MyArticleFragment.this);
        swipe_refresh.setColorSchemeResources(R.color.refresh_red, R.color.refresh_blue, R.color.refresh_yellow, R.color.refresh_green);
        mListView = (ExpertXListView) view.findViewById(R.id.listView);
        mListView.setXListViewListener(this);
        mListView.setPullLoadEnable(true);
        //禁止下拉刷新
        mListView.setPullRefreshEnable(false);
        // The list's own pull-down header is disabled and removed, so refreshing from the top is
        // left to swipe_refresh and its onRefresh(direction); the list keeps only footer
        // load-more.
        mListView.removeHeaderView(mListView.getHeaderView());
        iv_edit = (ImageView) view.findViewById(R.id.iv_edit);
        iv_edit.setVisibility(View.GONE);
        iv_error = (ImageView) view.findViewById(R.id.iv_error);
    }

    @Override
    public void initData() {
        // With no "mediaid" entry the id defaults to 0, so the request is sent with an empty
        // userId.
        mediaid = getArguments().getLong("mediaid",0);
        initListview();
        mListView.setOnItemClickListener(this);
    }

    private void initListview() {
        if (page == 0) {
            // The blocking loading dialog appears only for the first page; load-more requests show
            // progress in the list footer instead.
            showLoadingDialog(true);
        }
        String url = "";
        // For example, mediaid 42 and page 3 give userId=42&page=3, while mediaid 0 leaves userId
        // empty.
        if (mediaid == 0) {
            url = "http://api.motornews.example/article/personal?userId=&page=" + page;
        } else {
            url = "http://api.motornews.example/article/personal?userId=" + mediaid + "&page=" + page;
        }
        MyHttpClient.getInstance().sendGet(url, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // new String(byte[]) decodes the body with the platform default charset before
                // Gson parses it.
                String result = new String(responseBody);
                DataListBean dataListBean = GsonUtil.GsonToBean(result, DataListBean.class);
                setData(dataListBean);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                ToastTools.showToast(getActivity(), "网络请求失败！");
                // Undoes the increment made by onLoadMore so the same page is asked for again. A
                // failed page 3 sets page back to 2, and the next load-more requests 3 again; page
                // 0 stays at 0.
                if (page > 0) {
                    page--;
                }
                onLoad();
            }

            @Override
            public void onFinish() {
                // AsyncHttpResponseHandler calls onFinish after both onSuccess and onFailure, so
                // the dialog is hidden on either outcome.
                super.onFinish();
                hideLoadingDialog(true);
            }
        });

    }

    private void setData(DataListBean dataListBean) {
        // Empty first page: shows the empty-state image and, if an earlier load built the adapter,
        // hands it the empty list so old rows disappear.
        if (dataListBean.getStatuses_code() == 10001 && page == 0 && dataListBean.getData().size() == 0) {
            setEmpty();
            if (adapter != null) {
                list = dataListBean.getData();
                adapter.setResult(list);
                adapter.notifyDataSetChanged();
            }
            onLoad();
            return;
        }
        // Only statuses_code 10001 changes the rows; any other code leaves the list and page as
        // they are and only stops the indicators below.
        if (dataListBean.getStatuses_code() == 10001) {
            if (page == 0) {
                iv_error.setVisibility(View.GONE);
                list = dataListBean.getData();
                // The adapter is created on the first successful page 0 and reused afterwards, so
                // later refreshes swap its data rather than replace it.
                if (adapter == null) {
                    adapter = new CollectListAdapter(getActivity(), list);
                    mListView.setAdapter(adapter);
                } else {
                    adapter.setResult(list);
                    adapter.notifyDataSetChanged();
                }
            } else {
                // An empty later page marks the end, and the footer shows a no-more hint. page
                // keeps its raised value, so another load-more asks for the page after it.
                if (dataListBean.getData().size() == 0) {
                    mListView.stopLoadMore();
                    mListView.hintFooterStr("没有更多了");
                } else {
                    adapter.add(dataListBean.getData());
                    adapter.notifyDataSetChanged();
                }
            }
        }


        // Reached by every path except the early empty return, which calls onLoad itself.
        onLoad();
    }


    private void setEmpty() {
        iv_error.setVisibility(View.VISIBLE);
        iv_error.setImageResource(R.drawable.img_tip_empty);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(getActivity(), DetailsWebViewActivity.class);
        intent.putExtra("infoid", list.get(position).getId());
        startActivity(intent);
    }

    @Override
    public void onLoadMore() {
        // page is raised before the request is sent; onFailure lowers it again on error.
        page++;
        initListview();
    }

    @Override
    public void onRefresh(SwipyRefreshLayoutDirection direction) {

        // Only a top swipe reloads. Resetting to page 0 makes setData replace the rows instead of
        // appending them.
        if (direction == SwipyRefreshLayoutDirection.TOP) {
            Animation anim = AnimationUtils.loadAnimation(getActivity(), R.anim.up_from_bottom);
            mListView.setAnimation(anim);
            page = 0;
            initListview();
        }
    }

    @Override
    public void onRefresh() {

    }

    private void onLoad() {
        // Common end step for every response: stops both the swipe and the footer indicators.
        swipe_refresh.setVisibility(View.VISIBLE);
        swipe_refresh.setRefreshing(false);
        mListView.stopLoadMore();
    }

    @Override
    public View getScrollableView() {
        return mListView;
    }
}
