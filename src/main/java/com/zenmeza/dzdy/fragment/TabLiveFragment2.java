/*
 * Shows the same paged live list in a ZRecyclerView, whose pull-to-refresh and load-more callbacks
 * go through PullLoadMoreListener. That listener sets page and calls requestData. setData then
 * replaces or extends list, hands it to the adapter and sets the no-more flag. Taps open
 * LiveDetailsActivity for category-1 entries, and a returned result code 2 removes the tapped
 * entry.
 */
package com.zenmeza.dzdy.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.alvonix.R;
import com.alvonix.bean.VideoBean;
import com.alvonix.bean.VideoListBean;
import com.alvonix.http.MyHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.zenmeza.dzdy.activity.LiveDetailsActivity;
import com.zenmeza.dzdy.adapter.TabLiveAdapter;
import com.zenmeza.dzdy.tool.ToastTools;
import com.zenmeza.dzdy.util.json.GsonUtil;
import com.zcolin.gui.zrecyclerview.BaseRecyclerAdapter;
import com.zcolin.gui.zrecyclerview.ZRecyclerView;

import cz.msebera.android.httpclient.Header;

import java.util.List;

public class TabLiveFragment2 extends BaseF {
    private ZRecyclerView recyclerView;
    private List<VideoBean> list;
    TabLiveAdapter adapter;
    private int mPosition = 0;

    @Override
    protected void initView(View view, Bundle bundle) {
        recyclerView = (ZRecyclerView) view.findViewById(R.id.recycler_view);
    }

    @Override
    public void initData() {

        //设置下拉监听
        recyclerView.setOnPullLoadMoreListener(new PullLoadMoreListener());
        // Starts the first pull refresh right after the listener is attached.
        recyclerView.refreshWithPull();

        adapter = new TabLiveAdapter(getActivity());
        recyclerView.setAdapter(adapter);

        recyclerView.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<VideoBean>() {
            @Override
            public void onItemClick(View view, int position, VideoBean item) {
                startActivity(position);
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_page;
    }

    /**
     * Zero-based page for the next request; onRefresh sets it to 0 and onLoadMore increments it.
     */
    private int page = 0;


    private void requestData() {
        MyHttpClient.getInstance()
                .sendGet("http://api.carnews.example/live/list?page=" + page, new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] body) {
                        VideoListBean t = GsonUtil.GsonToBean(new String(body), VideoListBean
                                .class);
                        setData(t);
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] body, Throwable
                            error) {
                        ToastTools.showToast(getActivity(), "网络请求失败！");
                        // A failed request rolls the page back, never below 0, so if page 3 fails
                        // the next load-more asks for page 3 again.
                        if (page > 0) {
                            page--;
                        }
                        recyclerView.setPullLoadMoreCompleted();
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }
                });
    }

    private void setData(VideoListBean t) {
        // Any status code other than 10001 leaves list and adapter untouched and only ends the
        // loading state.
        if (t.getStatuses_code() == 10001) {

            if (page == 0) {
                list = t.getData();
                adapter.setDatas(list);
                // A first page with fewer than 10 entries turns load-more off: 7 entries set
                // no-more, while 10 entries leave load-more on.
                if (list.size() < 10) {
                    recyclerView.setNoMore(true);
                }
            } else if (t.getData().size() == 0) {
                recyclerView.setNoMore(true);
            } else {
                // Later pages are appended to the same list object, and the whole list is handed
                // to the adapter again.
                list.addAll(t.getData());
                adapter.setDatas(list);
            }
        }
        // Runs for every decoded response, so the refresh or load-more indicator always stops.
        recyclerView.setPullLoadMoreCompleted();
    }

    class PullLoadMoreListener implements ZRecyclerView.PullLoadMoreListener {
        @Override
        public void onRefresh() {
            page = 0;
            requestData();
            // Clears the no-more flag so load-more works again after a refresh.
            recyclerView.setNoMore(false);
        }

        @Override
        public void onLoadMore() {
            page++;
            requestData();
        }
    }

    private void startActivity(int position) {
        if (list.get(position)
                .getCategory() == 1) {
            Intent intent = new Intent(getActivity(), LiveDetailsActivity.class);
            intent.putExtra("infoid", list.get(position)
                    .getId());
            mPosition = position;
            startActivityForResult(intent, 0);
        } else {
            ToastTools.showToast(getActivity(), "状态类型出现错误");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // When request 0 returns result code 2, removes the row at mPosition from list and hands
        // the shortened list to the adapter.
        if (resultCode == 2 && requestCode == 0) {
            list.remove(mPosition);
            adapter.setDatas(list);
        }
    }
}
