/*
 * Shows a two-column staggered feed of posts that pages in from a web endpoint, with
 * pull-to-refresh and load-more. Building the view registers the fragment on the EventBus and a
 * broadcast receiver, then autoRefresh fires onRefresh, which resets page to 0 and calls
 * requestData. A successful response is parsed into a PostBean and, for status 10001, its data is
 * handed to DataService. Item lists reach the adapter only through dataEvent, a main-thread
 * EventBus subscriber taking a List of Snippet. The shared page field decides whether a result or
 * a failure closes the refresh header or the load-more footer, and onDestroy undoes both
 * registrations.
 */
package com.zenmeza.dzdy.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.alvonix.R;
import com.alvonix.http.MyHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.luck.picture.lib.entity.LocalMedia;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.MaterialHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.zenmeza.dzdy.activity.PictureExternalPreviewActivity2;
import com.zenmeza.dzdy.adapter.WaterfallAdapter;
import com.zenmeza.dzdy.bean.PostBean;
import com.zenmeza.dzdy.bean.Snippet;
import com.zenmeza.dzdy.service.DataService;
import com.zenmeza.dzdy.tool.ToastTools;
import com.zenmeza.dzdy.util.json.GsonUtil;
import com.zcolin.gui.zrecyclerview.BaseRecyclerAdapter;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WaterfallFragment extends BaseFragment implements View.OnClickListener, OnRefreshListener,
        OnLoadMoreListener {

    private RecyclerView recyclerView;
    WaterfallAdapter adapter;
    RefreshLayout refreshLayout;

    List<LocalMedia> selectList = new ArrayList<>();

    /**
     * Zero-based page index sent as the page query parameter; 0 means a refresh and any value
     * above 0 means a load-more, which is how dataEvent and onFailure pick which indicator to
     * finish.
     */
    int page = 0;

    @Override
    public View initView() {
        // The check keeps a repeated initView call from registering twice, which EventBus rejects
        // with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Paired with the unregisterReceiver call in onDestroy; counts the receiver gets are
        // written straight into adapter items.
        registerBoradcastReceiver();

        View view = LayoutInflater.from(mContext).inflate(R.layout.fragment_waterfall, null);

        refreshLayout = (RefreshLayout) view.findViewById(R.id.refreshLayout);
        refreshLayout.setRefreshHeader(new MaterialHeader(getActivity()));
        refreshLayout.setRefreshFooter(new ClassicsFooter(getActivity()));
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);

        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        // With no item animator, notifyItemChanged from the broadcast receiver redraws a card in
        // place instead of cross-fading it.
        recyclerView.setItemAnimator(null);
        final StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        // GAP_HANDLING_NONE stops the layout manager from moving items between columns by itself,
        // so span fixes happen only through the explicit invalidateSpanAssignments call below.
        staggeredGridLayoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        recyclerView.setLayoutManager(staggeredGridLayoutManager);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // One slot per span: the first completely visible position in the left and in the
                // right column.
                int[] firstVisibleItems = new int[2];
                staggeredGridLayoutManager.findFirstCompletelyVisibleItemPositions(firstVisibleItems);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (firstVisibleItems[0] == 1 || firstVisibleItems[1] == 1) {
                        // re-assign spans once scrolling stops near the top
                        staggeredGridLayoutManager.invalidateSpanAssignments();
                    }
                }
            }
        });
        adapter = new WaterfallAdapter(getActivity());
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<Snippet>() {
            @Override
            public void onItemClick(View view, int position, Snippet bean) {
                // The tapped snippet travels as a Parcelable, and its adapter position goes as
                // "index", the same key the broadcast receiver reads to find the item whose counts
                // changed.
                Intent intent = new Intent(getActivity(), PictureExternalPreviewActivity2.class);
                intent.putExtra("bean", (Parcelable) bean);
                intent.putExtra("index", position);
                getActivity().startActivity(intent);
            }
        });

        // Starts the header animation and calls onRefresh, so the first page is requested as soon
        // as the view is built.
        refreshLayout.autoRefresh();

        return view;
    }

    @Override
    public void initData() {

    }

    /**
     * Requests whatever page the field holds; callers set page first so the outcome handlers can
     * tell a refresh from a load-more.
     */
    private void requestData() {
        MyHttpClient.getInstance().sendGet("http://api.waterfall-posts.example/post/list?page=" + page, new
                AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        // The body is decoded with the platform default charset before Gson maps
                        // it.
                        PostBean bean = GsonUtil.GsonToBean(new String(responseBody), PostBean.class);
                        setData(bean);

                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable
                            error) {
                        // Closes whichever indicator is open, passing false so it shows a failed
                        // state, after showing the error text in a toast.
                        ToastTools.showToast(mContext, "" + error);
                        if (page == 0) {
                            refreshLayout.finishRefresh(false);
                        } else {
                            refreshLayout.finishLoadMore(false);
                        }
                    }
                });
    }

    private void setData(PostBean bean) {
        // Only status code 10001 passes the data on to DataService; for any other code nothing in
        // this class finishes the refresh or load-more.
        if (bean.getStatuses_code() == 10001) {
            DataService.startService(getActivity(), bean.getData());
        }
    }

    @Override
    public void onClick(View v) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void dataEvent(List<Snippet> dataBeans) {
        // On a refresh the list replaces all items; a result under 10 items, say 7, is taken as
        // the last page, so the footer switches to no-more-data at once.
        if (page == 0) {
            adapter.setDatas((dataBeans));
            refreshLayout.finishRefresh();
            if (dataBeans.size()<10) {
                refreshLayout.finishLoadMoreWithNoMoreData();
            }
        } else {
            // On load-more an empty list marks the end and a non-empty one is appended after the
            // current items; the footer is finished either way.
            if (dataBeans.size() == 0) {
                refreshLayout.finishLoadMoreWithNoMoreData();
            } else {
                adapter.addDatas(dataBeans);
            }
            refreshLayout.finishLoadMore();
        }
    }

    /**
     * Loads the first picture of each snippet and stores its width-to-height ratio, e.g. 800 by
     * 400 pixels gives 2.0. The loads complete asynchronously, so setData at the end runs before
     * the ratios are set.
     */
    private void setScale(final List<Snippet> list, final PostBean bean) {
        for (final Snippet waterFallBean : list) {
            Glide.with(getActivity())
                    .load((String) waterFallBean.getPicture().get(0))
                    .into(new SimpleTarget<Drawable>() {
                        @Override
                        public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                            Drawable drawable = resource;
                            float scale = (float) drawable.getIntrinsicWidth() / (float) drawable.getIntrinsicHeight();
                            waterFallBean.setScale(scale);
                        }
                    });

        }
        setData(bean);
    }

    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Null intents and empty actions are dropped before the switch on action.
            if (intent == null) {
                return;
            }
            String action = intent.getAction();
            if (TextUtils.isEmpty(action)) {
                return;
            }
            switch (action) {
                case "com.idailycar.action.COMMENT_COMPLETE":// 评论

                    // Both extras default to 0, so a broadcast without "index" targets the first
                    // item.
                    int index = intent.getIntExtra("index", 0);
                    int comments = intent.getIntExtra("comments", 0);
                    // Guards against positions that no longer exist, e.g. after a refresh shrank
                    // the list from 20 items to 10 while the preview screen was open.
                    if (!isValidPosition(index)) {
                        return;
                    }
                    adapter.getItem(index).setCommentCount(comments);
                    adapter.notifyItemChanged(index);
                    break;
                case "com.idailycar.action.PRAISE_COMPLETE":// 点赞
                    int position = intent.getIntExtra("index", 0);
                    int praise = intent.getIntExtra("praise", 0);
                    if (!isValidPosition(position)) {
                        return;
                    }
                    adapter.getItem(position).setLikeCount(praise);
                    adapter.notifyItemChanged(position);
                    break;
            }
        }
    };

    /**
     * True only when the adapter exists, position lies from 0 to getItemCount minus one, and the
     * item there is not null.
     */
    private boolean isValidPosition(int position) {
        return adapter != null && position >= 0 && position < adapter.getItemCount()
                && adapter.getItem(position) != null;
    }

    public void registerBoradcastReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        // Only these two actions are delivered, and onReceive switches on the same two strings.
        intentFilter.addAction("com.idailycar.action.PRAISE_COMPLETE");//点赞
        intentFilter.addAction("com.idailycar.action.COMMENT_COMPLETE");//评论
        // 注册广播
        getActivity().registerReceiver(mBroadcastReceiver, intentFilter);
    }

    // 取消注册广播
    @Override
    public void onDestroy() {
        // Mirrors initView: the receiver and the EventBus subscription are dropped before the
        // parent teardown so neither keeps calling into this fragment.
        getActivity().unregisterReceiver(mBroadcastReceiver);
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        // Resetting page to 0 makes dataEvent replace the list rather than append to it.
        page = 0;
        requestData();
    }

    @Override
    public void onLoadMore(RefreshLayout refreshlayout) {
        // The page is advanced before the request, so the first load-more asks for page 1.
        page = page + 1;
        requestData();
    }
}
