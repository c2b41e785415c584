/*
 * Shows the current user's followed accounts as a paged list from the attention list endpoint;
 * tapping a row opens that user's info page. initData requests page 0. Load-more at the list end
 * raises page and appends the next page, and a top swipe resets to page 0. Each response goes
 * through setData, and every path ends in onLoad to stop the indicators. No user id is sent in the
 * request.
 */
package com.zenmeza.dzdy.fragment;

import android.os.Bundle;
import android.os.Handler;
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
 * 描述: 关注列表
 */

public class MyAttentionListFragment extends BaseF implements AdapterView.OnItemClickListener, SwipyRefreshLayout.OnRefreshListener, ExpertXListView.IXListViewListener{

    private SwipyRefreshLayout swipe_refresh;
    private ExpertXListView mListView;
    private Handler mHandler;
    private int page = 0;
    AttentionAdapter adapter;
    private List<User> list;
    private ImageView iv_error;
    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        swipe_refresh = (SwipyRefreshLayout) view.findViewById(R.id.swipe_refresh);
        swipe_refresh.setOnRefreshListener(this);
        swipe_refresh.setColorSchemeResources(R.color.refresh_red, R.color.refresh_blue, R.color.refresh_yellow, R.color.refresh_green);
        mListView = (ExpertXListView) view.findViewById(R.id.listView);
        iv_error = (ImageView) view.findViewById(R.id.iv_error);
        mListView.setXListViewListener(this);
        mListView.setPullLoadEnable(true);
        //禁止下拉刷新
        mListView.setPullRefreshEnable(false);
        // The built-in pull header is removed, so top refresh comes only from swipe_refresh.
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
        // Raised before the request; onFailure undoes it on error.
        page++;
        initListview();
    }

    @Override
    public void onRefresh(SwipyRefreshLayoutDirection direction) {
        // Only a top swipe reloads, from page 0, so the rows are replaced rather than appended.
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

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The id of the tapped row in list is handed to SkipActivity.skipUserinfo.
        SkipActivity.skipUserinfo(getActivity(), list.get(position).getId());
    }

    private void initListview() {
        if (page == 0) {
            // The loading dialog appears only for the first page.
            showLoadingDialog(true);
        }
        MyHttpClient.getInstance().sendGet("http://api.motornews.example/attention/list?page=" + page, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String result = new String(responseBody);
                AttentionListBean attentionListBean = GsonUtil.GsonToBean(result, AttentionListBean.class);
                setData(attentionListBean);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                ToastTools.showToast(getActivity(), "网络请求失败！");
                // Rolls back the load-more increment: a failed page 2 returns page to 1, so the
                // next load-more retries page 2.
                if (page > 0) {
                    page--;
                }
                onLoad();
            }

            @Override
            public void onFinish() {
                // Runs after success and after failure, so the dialog is hidden either way.
                super.onFinish();
                hideLoadingDialog(true);
            }
        });
    }

    private void setData(AttentionListBean attentionListBean) {
        // Empty first page: list takes the empty result, an existing adapter is cleared, and
        // iv_error is shown.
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
        // Only statuses_code 10001 changes the rows; other codes only stop the indicators.
        if (attentionListBean.getStatuses_code() == 10001) {
            if (page == 0) {
                list = attentionListBean.getData();
                iv_error.setVisibility(View.GONE);
                if (adapter == null) {
                    // The third argument is 1 here and 2 in MyFansListFragment, which uses the
                    // same adapter class.
                    adapter = new AttentionAdapter(getActivity(), list,1);
                    mListView.setAdapter(adapter);
                } else {
                    adapter.setResult(list);
                    adapter.notifyDataSetChanged();
                }
            } else {
                // An empty later page ends paging with a no-more hint in the footer.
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

    private void setEmpty(){
        // Only makes iv_error visible; unlike the fans list, it sets no image resource.
        iv_error.setVisibility(View.VISIBLE);
    }

    private void onLoad() {
        // Stops both the swipe and footer indicators after any response.
        swipe_refresh.setVisibility(View.VISIBLE);
        swipe_refresh.setRefreshing(false);
        mListView.stopLoadMore();
    }
}
