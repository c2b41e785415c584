/*
 * Shows one news category as a paged list. The category id comes from the "label" argument in
 * onCreate, and initData, if the id is nonzero, hooks PullLoadMoreListener to the recycler view
 * and starts a pull refresh. Refresh resets page to 0 and load-more increments it; both call
 * requestData, and setData applies the response to the adapter, replacing items on page 0 and
 * appending them on later pages. Item clicks pass the item's fields to SkipActivity.skip.
 */
package com.zenmeza.dzdy.fragment;

import android.os.Bundle;
import android.view.View;

import com.alvonix.R;
import com.alvonix.bean.NewsBean;
import com.alvonix.http.MyHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.zenmeza.dzdy.adapter.ZRecyclerAdapter;
import com.zenmeza.dzdy.bean.NewsPageData;
import com.zenmeza.dzdy.tool.SkipActivity;
import com.zenmeza.dzdy.tool.ToastTools;
import com.zenmeza.dzdy.util.json.GsonUtil;
import com.zcolin.gui.zrecyclerview.BaseRecyclerAdapter;
import com.zcolin.gui.zrecyclerview.ZRecyclerView;

import cz.msebera.android.httpclient.Header;

import java.util.List;

/**
 * 资讯类别页面 fragment
 */
public class PageFragment extends BaseFragment {

    private ZRecyclerView recyclerView;
    /**
     * Category id from the "label" argument; 0 is treated as an error and stops initData.
     */
    int mId = 0;
    private ZRecyclerAdapter recyclerAdapter;
    private List<NewsBean> list;
    /**
     * Zero-based page sent with each request; changed only by the pull listener and rolled back on
     * failure.
     */
    private int page = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The creator must supply an int under "label"; a missing key reads as 0.
        mId = getArguments().getInt("label");
    }

    @Override
    public View initView() {
        View view = View.inflate(getContext(), R.layout.fragment_page, null);
        recyclerView = (ZRecyclerView) view.findViewById(R.id.recycler_view);
        return view;
    }

    @Override
    public void initData() {
        if (mId == 0) {
            ToastTools.showToast(getActivity(), "栏目ID错误");
            return;
        }
        // requestData is only called from this listener, so nothing loads until it is set.
        recyclerView.setOnPullLoadMoreListener(new PullLoadMoreListener());
        recyclerView.refreshWithPull();


        recyclerView.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<NewsBean>() {
            @Override
            public void onItemClick(View itemView, int viewType, NewsBean item) {
                SkipActivity.skip(getActivity(),item.getType(),viewType,item.getId(),item.getTitle(),item.getAdUrl(),
                        item.isLevel(),item.isAd(),item.getCategory(),item.getStatus());
            }
        });
    }

    /**
     * 网络请求新闻数据
     */
    public void requestData() {
        MyHttpClient.getInstance().sendGet("http://api.newsapp.example/home/classify?type=" + mId + "&page=" + page, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String data = new String(responseBody);
                NewsPageData newsPageData = GsonUtil.GsonToBean(data, NewsPageData.class);
                setData(newsPageData);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                ToastTools.showToast(getActivity(), "网络请求失败！");
                // Undoes the increment from onLoadMore so the next load-more asks for the same
                // page. For example, if page 2 fails, page drops back to 1 and the next load-more
                // requests 2 again. Page 0 is never decremented.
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

    /**
     * Acts only on status 10001. A page 0 with fewer than 10 items marks the list as complete, and
     * so does an empty later page.
     */
    private void setData(NewsPageData newsPageData) {
        if (newsPageData.getStatuses_code() == 10001) {
            list = newsPageData.getData();
            // The first successful response creates and attaches the adapter; later responses
            // reuse it.
            if (recyclerAdapter == null) {
                recyclerAdapter = new ZRecyclerAdapter(getActivity());
                recyclerAdapter.addDatas(list);
                recyclerView.setAdapter(recyclerAdapter);
                if (page == 0 && list.size() < 10) {
                    recyclerView.setNoMore(true);
                }
            } else {
                if (page == 0) {
                    recyclerAdapter.setDatas(newsPageData.getData());
                    if (list.size() < 10) {
                        recyclerView.setNoMore(true);
                    }
                } else {
                    if (newsPageData.getData().size() == 0) {
                        recyclerView.setNoMore(true);
                    } else {
                        recyclerAdapter.addDatas(list);
                    }
                }
            }
            recyclerView.setPullLoadMoreCompleted();
        }
    }


    class PullLoadMoreListener implements ZRecyclerView.PullLoadMoreListener {

        @Override
        public void onRefresh() {
            page = 0;
            requestData();
            // Clearing noMore lets a list that had reached its end load more again after a
            // refresh.
            recyclerView.setNoMore(false);
        }

        @Override
        public void onLoadMore() {
            // Incremented before the request so requestData sends the next page; onFailure steps
            // it back.
            page++;
            requestData();
        }
    }


}
