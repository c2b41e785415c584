/*
 * Shows a paged list of collected articles from the collectionList endpoint and opens a detail web
 * page for a tapped row. initView wires the swipe layout and list, then requests page 0.
 * onLoadMore moves to the next page, and a top swipe resets to page 0. Every response goes through
 * setData, which replaces the rows for page 0 and appends rows for later pages. Success and
 * failure both end in onLoad, and the single page field is the only paging state that requests,
 * rollback and setData read and write.
 */
package com.zenmeza.dzdy.fragment;

import android.content.Intent;
import android.os.Bundle;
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

public class CollectListFragment extends BaseF implements AdapterView.OnItemClickListener,
        SwipyRefreshLayout.OnRefreshListener, ExpertXListView.IXListViewListener {
    private int page = 0;
    CollectListAdapter adapter;
    List<DataBean> list = new ArrayList<DataBean>();
    private ExpertXListView mListView;
    private SwipyRefreshLayout swipe_refresh;
    private ImageView iv_error;

    @Override
    protected void initView(View view,Bundle savedInstanceState) {
        iv_error = (ImageView) view.findViewById(R.id.iv_error);
        swipe_refresh = (SwipyRefreshLayout) view
                .findViewById(R.id.swipe_refresh);
        swipe_refresh.setOnRefreshListener(this);
        swipe_refresh.setColorSchemeResources(R.color.refresh_red,
                R.color.refresh_blue, R.color.refresh_yellow,
                R.color.refresh_green);
        mListView = (ExpertXListView) view.findViewById(R.id.listView);

        mListView.setXListViewListener(this);
        mListView.setPullLoadEnable(true);
        // Pull-to-refresh on the list itself is off and its header is removed, so refreshing comes
        // only from the top swipe on swipe_refresh, handled in onRefresh(direction).
        mListView.setPullRefreshEnable(false);
        mListView.removeHeaderView(mListView.getHeaderView());
        mListView.setPullLoadEnable(true);
        mListView.setOnItemClickListener(this);
        initListview();
    }

    @Override
    protected void initData() {

    }

    @Override
    protected int getLayoutId() {
        // The same layout is inflated by the two user-list fragments, so the ids looked up in
        // initView must stay in it.
        return R.layout.fragment_dailuy_hao;
    }

    private void initListview() {
        // Only the first page shows the loading dialog, but onFinish, which the library calls
        // after success or failure, hides it for any page.
        if (page == 0) {
            showLoadingDialog(true);
        }
        MyHttpClient.getInstance().sendGet("http://api.newsapp.example/article/collectionList?page=" + page, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers,
                                  byte[] responseBody) {
                // Decodes the bytes with the platform default charset.
                String json = new String(responseBody);
                DataListBean bean = GsonUtil.GsonToBean(json, DataListBean.class);
                setData(bean);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  byte[] responseBody, Throwable error) {
                ToastTools.showToast(getActivity(), "网络请求失败！");
                // Undoes the increment from onLoadMore so the next load-more retries the same
                // page. For example, a failed page 2 leaves page at 1, and the next pull asks for
                // 2 again. A failed page 0 stays at 0.
                if (page > 0) {
                    page--;
                }
                onLoad();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                hideLoadingDialog(true);
            }

        });
    }

    /**
     * Only status code 10001 changes the rows. Any other code leaves them as they are and falls
     * through to onLoad.
     */
    private void setData(DataListBean bean) {
        // Status 10001 with an empty first page clears the shown rows, shows the empty-state
        // image, then ends the indicators.
        if (bean.getStatuses_code() == 10001 && page == 0 && bean.getData().size() == 0) {
            list = bean.getData();
            if (adapter != null) {
                adapter.setResult(list);
                adapter.notifyDataSetChanged();
            }
            setEmpty();
            onLoad();
            return;
        } else if (bean.getStatuses_code() == 10001) {
            if (page == 0) {
                list = bean.getData();
                iv_error.setVisibility(View.GONE);
                if (adapter == null) {
                    adapter = new CollectListAdapter(getActivity(), list);
                    mListView.setAdapter(adapter);
                } else {
                    adapter.setResult(list);
                    adapter.notifyDataSetChanged();
                }
            } else {
                // An empty later page marks the end of the data with a no-more footer hint instead
                // of appending anything.
                if (bean.getData().size() == 0) {
                    mListView.stopLoadMore();
                    mListView.hintFooterStr("没有更多了");
                } else {
                    adapter.add(bean.getData());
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

    /**
     * Runs after every response, successful or not, so the swipe spinner and the load-more footer
     * stop whichever gesture started the request.
     */
    private void onLoad() {
        swipe_refresh.setVisibility(View.VISIBLE);
        swipe_refresh.setRefreshing(false);
        mListView.stopLoadMore();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        Intent intent = new Intent(getActivity(), DetailsWebViewActivity.class);
        // With the header view removed at setup, position indexes list from the first row.
        intent.putExtra("infoid", list.get(position).getId());
        startActivity(intent);
    }

    @Override
    public void onLoadMore() {
        // Advances before requesting, and the failure handler rolls this back.
        page++;
        initListview();
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void onRefresh(SwipyRefreshLayoutDirection direction) {
        // Only a top swipe reloads. Resetting page to 0 makes setData replace the rows instead of
        // appending to them.
        if (direction == SwipyRefreshLayoutDirection.TOP) {
            Animation loadAnimation = AnimationUtils.loadAnimation(getActivity(),
                    R.anim.up_from_bottom);
            mListView.setAnimation(loadAnimation);
            page = 0;
            initListview();
        }
    }

}
