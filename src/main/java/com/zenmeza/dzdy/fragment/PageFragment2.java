/*
 * Same paged category list as PageFragment, built directly on the androidx Fragment. onCreateView
 * inflates the list, and onActivityCreated calls initData, which reads the "label" id and starts
 * the pull-refresh cycle. Refresh sets page to 0 and load-more increments it; requestData fetches
 * that page, and setData replaces or appends items in the adapter. Item clicks go to
 * SkipActivity.skip with the item's fields.
 */
package com.zenmeza.dzdy.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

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
 * 与 {@link PageFragment} 相同，但直接继承 Fragment
 */
public class PageFragment2 extends Fragment {

    private ZRecyclerView recyclerView;
    /**
     * Category id from the "label" argument, read in initData; 0 stops loading.
     */
    int mId = 0;
    private ZRecyclerAdapter recyclerAdapter;
    private List<NewsBean> list;
    /**
     * Zero-based page sent with each request; only the pull listener changes it, and a failed
     * load-more rolls it back.
     */
    private int page = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated with no parent; the fragment manager attaches the returned view to
        // the container.
        View view = View.inflate(getContext(), R.layout.fragment_page, null);
        recyclerView = (ZRecyclerView) view.findViewById(R.id.recycler_view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initData runs here, after onCreateView, because it needs recyclerView to exist.
        initData();
    }

    public void initData() {
        // Unlike PageFragment, the id is read here rather than in onCreate; a missing "label"
        // gives 0, which shows the error toast and sets up no listener.
        mId = getArguments().getInt("label");
        if (mId == 0) {
            ToastTools.showToast(getActivity(), "栏目ID错误");
            return;
        }
        recyclerView.setOnPullLoadMoreListener(new PullLoadMoreListener());
        // The listener is set first because requestData is only reached through its callbacks.
        recyclerView.refreshWithPull();

        recyclerView.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<NewsBean>() {
            @Override
            public void onItemClick(View itemView, int viewType, NewsBean item) {
                SkipActivity.skip(getActivity(), item.getType(), viewType, item.getId(), item.getTitle(),
                        item.getAdUrl(), item.isLevel(), item.isAd(), item.getCategory(), item.getStatus());
            }
        });
    }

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
                // Steps back the page added by onLoadMore so a retry requests the same page; for
                // example, a failed page 3 leaves page at 2, and the next load-more asks for 3
                // again.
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
     * Runs only for status 10001. The first response creates the adapter; after that, page 0
     * replaces the items and later pages append them. Fewer than 10 items on page 0, or an empty
     * later page, sets noMore.
     */
    private void setData(NewsPageData newsPageData) {
        if (newsPageData.getStatuses_code() == 10001) {
            list = newsPageData.getData();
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
            // Clearing noMore after a refresh allows load-more again on a list that had reached
            // its end.
            recyclerView.setNoMore(false);
        }

        @Override
        public void onLoadMore() {
            // Incremented before requestData so the request carries the next page number.
            page++;
            requestData();
        }
    }
}
