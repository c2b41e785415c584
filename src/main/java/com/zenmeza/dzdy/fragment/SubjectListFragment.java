/*
 * A paged list of subjects backed by ZRecyclerView. Pull-to-refresh resets page to 0 and load-more
 * increments it; both call requestData, whose response setData either puts into a new adapter,
 * replaces the data (page 0) or appends it. The shared page counter is stepped back when a request
 * fails. Tapping an item opens either a sub-list or a detail screen, depending on the item's level
 * flag.
 */
package com.zenmeza.dzdy.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.alvonix.R;
import com.alvonix.bean.DataBean;
import com.alvonix.bean.DataListBean;
import com.alvonix.http.MyHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.zenmeza.dzdy.activity.SubjectDetailActivity;
import com.zenmeza.dzdy.activity.SubjectListListActivity;
import com.zenmeza.dzdy.adapter.SubjectRAdapter;
import com.zenmeza.dzdy.tool.ToastTools;
import com.zenmeza.dzdy.util.json.GsonUtil;
import com.zcolin.gui.zrecyclerview.BaseRecyclerAdapter;
import com.zcolin.gui.zrecyclerview.ZRecyclerView;

import cz.msebera.android.httpclient.Header;

import java.util.List;

public class SubjectListFragment extends BaseFragment {
    private ZRecyclerView recyclerView;
    private List<DataBean> list;
    private SubjectRAdapter recyclerAdapter;

    /**
     * A zero-based page index shared by the listener, requestData and setData.
     */
    private int page = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View initView() {
        View view = View.inflate(getContext(), R.layout.fragment_page, null);
        recyclerView = view.findViewById(R.id.recycler_view);
        return view;
    }

    @Override
    public void initData() {
        recyclerView.setOnPullLoadMoreListener(new PullLoadMoreListener());
        recyclerView.refreshWithPull();

        // Both targets receive the item id under "zjid"; isLevel decides whether
        // SubjectListListActivity or SubjectDetailActivity opens.
        recyclerView.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<DataBean>() {
            @Override
            public void onItemClick(View itemView, int position, DataBean data) {
                if (data.isLevel()) {
                    Intent intent = new Intent(getActivity(), SubjectListListActivity.class);
                    intent.putExtra("zjid", data.getId());
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(getActivity(), SubjectDetailActivity.class);
                    intent.putExtra("zjid", data.getId());
                    startActivity(intent);
                }
            }
        });


    }

    public void requestData() {
        MyHttpClient.getInstance().sendGet("http://api.newsfeed.example/special/list?page=" + page, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String result = new String(responseBody);
                DataListBean bean = GsonUtil.GsonToBean(result, DataListBean.class);
                setData(bean);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                ToastTools.showToast(getActivity(), "网络请求失败！");
                // A failed load-more rolls the page back, so the next attempt asks for the same
                // page again; page 0 never goes negative.
                if (page > 0) {
                    page--;
                }
                recyclerView.setPullLoadMoreCompleted();
            }
        });
    }

    private void setData(DataListBean bean) {
        // Codes other than 10001 change nothing here, not even the loading indicator.
        if (bean.getStatuses_code() == 10001) {
            list = bean.getData();
            if (recyclerAdapter == null) {
                recyclerAdapter = new SubjectRAdapter(getActivity());
                recyclerAdapter.addDatas(list);

                recyclerView.setAdapter(recyclerAdapter);

                // A first page with fewer than 10 items means everything is loaded; for example, 7
                // items turns off load-more.
                if (page == 0 && list.size() < 10) {// 已经全部加载完毕
                    recyclerView.setNoMore(true);
                }
            } else {

                // A refresh replaces the old rows. Later pages append, and an empty later page
                // marks the end of the list.
                if (page == 0) {
                    recyclerAdapter.setDatas(list);
                    if (list.size() < 10) {// 已经全部加载完毕
                        recyclerView.setNoMore(true);
                    }
                } else {
                    // 没有数据
                    if (list.size() == 0) {
                        recyclerView.setNoMore(true);
                    } else {
                        recyclerAdapter.addDatas(list);
                    }
                }
            }
            // 停止刷新
            recyclerView.setPullLoadMoreCompleted();
        }
    }

    class PullLoadMoreListener implements ZRecyclerView.PullLoadMoreListener {

        @Override
        public void onRefresh() {
            page = 0;
            requestData();
            // No-more is cleared when the request is issued, before the response arrives, so a
            // refresh re-enables load-more.
            recyclerView.setNoMore(false);
        }

        @Override
        public void onLoadMore() {
            // The page is incremented before the request, which builds its query from the new
            // value.
            page++;
            requestData();
        }
    }
}
