/*
 * Lists the current user's fans page by page from the attention fans endpoint; tapping a row opens
 * that user's info page. initData loads page 0, onLoadMore appends the next page, a top swipe
 * reloads page 0, and every response path ends in onLoad. The page counter is the shared state: it
 * is raised before a load-more request and lowered if that request fails.
 */
package com.zenmeza.dzdy.fragment;

import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.alvonix.R;
import com.alvonix.bean.AttentionListBean;
import com.alvonix.bean.User;
import com.alvonix.http.MyHttpClient;
import com.alvonix.view.pullrefresh.ExpertXListView;
import com.alvonix.view.swipyrefreshlayout.SwipyRefreshLayout;
import com.alvonix.view.swipyrefreshlayout.SwipyRefreshLayoutDirection;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.zenmeza.dzdy.adapter.AttentionAdapter;
import com.zenmeza.dzdy.tool.SkipActivity;
import com.zenmeza.dzdy.tool.ToastTools;
import com.zenmeza.dzdy.util.json.GsonUtil;

import cz.msebera.android.httpclient.Header;

import java.util.List;

/**
 * 描述: 我的粉丝列表
 */

public class MyFansListFragment extends BaseF implements SwipyRefreshLayout.OnRefreshListener, ExpertXListView.IXListViewListener, AdapterView.OnItemClickListener {
    private SwipyRefreshLayout swipe_refresh;
    private ExpertXListView mListView;
    AttentionAdapter adapter;
    private List<User> list;
    private ImageView iv_error;
    private int page = 0;

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        swipe_refresh = (SwipyRefreshLayout) view.findViewById(R.id.swipe_refresh);
        iv_error = (ImageView) view.findViewById(R.id.iv_error);
        swipe_refresh.setOnRefreshListener(this);
        swipe_refresh.setColorSchemeResources(R.color.refresh_red, R.color.refresh_blue, R.color.refresh_yellow, R.color.refresh_green);
        mListView = (ExpertXListView) view.findViewById(R.id.listView);
        mListView.setXListViewListener(this);
        mListView.setPullLoadEnable(true);
        //禁止下拉刷新
        mListView.setPullRefreshEnable(false);
        // The list's pull-down header is removed; top refresh goes through swipe_refresh instead.
        mListView.removeHeaderView(mListView.getHeaderView());
        mListView.setOnItemClickListener(this);
    }

    @Override
    protected void initData() {
        initListview();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_attentionlist;
    }

    @Override
    public void onLoadMore() {
        // Raised before the request; a failed request lowers it again.
        page++;
        initListview();
    }

    @Override
    public void onRefresh(SwipyRefreshLayoutDirection direction) {
        // Only a top swipe reloads. page 0 makes setData replace the rows.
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

    private void initListview() {
        if (page == 0) {
            // Loading dialog only for the first page; later pages use the footer.
            showLoadingDialog(true);
        }
        MyHttpClient.getInstance().sendGet("http://api.motornews.example/attention/fans?page=" + page, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String result = new String(responseBody);
                AttentionListBean attentionListBean = GsonUtil.GsonToBean(result, AttentionListBean.class);
                setData(attentionListBean);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                ToastTools.showToast(getActivity(), "网络请求失败！");
                // For example, a failed page 3 sets page back to 2, so the next load-more requests
                // page 3 again.
                if (page > 0) {
                    page--;
                }
                onLoad();
            }

            @Override
            public void onFinish() {
                // Called after both success and failure, hiding the dialog in every case.
                super.onFinish();
                hideLoadingDialog(true);
            }
        });
    }

    private void setData(AttentionListBean attentionListBean) {
        // Empty first page: an existing adapter is cleared and the empty-state image is shown.
        if (attentionListBean.getStatuses_code() == 10001 && page == 0 && attentionListBean.getData().size() == 0) {
            list = attentionListBean.getData();
            if (adapter != null) {
                adapter.setResult(list);
                adapter.notifyDataSetChanged();
            }
            setEmpty();
            onLoad();
            return;
        }
        // Any statuses_code other than 10001 leaves the rows unchanged.
        if (attentionListBean.getStatuses_code() == 10001) {
            if (page == 0) {
                list = attentionListBean.getData();
                iv_error.setVisibility(View.GONE);
                if (adapter == null) {
                    // The third argument is 2 here and 1 in MyAttentionListFragment, which shares
                    // this adapter class.
                    adapter = new AttentionAdapter(getActivity(), list, 2);
                    mListView.setAdapter(adapter);
                } else {
                    adapter.setResult(list);
                    adapter.notifyDataSetChanged();
                }
            } else {
                // An empty later page shows the no-more footer hint.
                if (attentionListBean.getData().size() == 0) {
                    mListView.stopLoadMore();
                    mListView.hintFooterStr("没有更多了");
                } else {
                    adapter.add(attentionListBean.getData());
                    adapter.notifyDataSetChanged();
                }
            }
        }
        onLoad();
    }

    private void setEmpty() {
        iv_error.setVisibility(View.VISIBLE);
        iv_error.setImageResource(R.drawable.img_tip_empty);
    }

    private void onLoad() {
        // Ends both refresh indicators after every response.
        swipe_refresh.setVisibility(View.VISIBLE);
        swipe_refresh.setRefreshing(false);
        mListView.stopLoadMore();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Opens the info page of the user in the tapped row of list.
        SkipActivity.skipUserinfo(getActivity(), list.get(position).getId());
    }
}
