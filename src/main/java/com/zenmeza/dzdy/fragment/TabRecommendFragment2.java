/*
 * Shows a paged, two-column staggered feed of posts fetched over HTTP, with pull-to-refresh and
 * load-more, and keeps like and comment counts in step with broadcasts. A refresh or load-more
 * sets page and calls requestData. A reply with status 10001 is handed to DataService, and the
 * list is only shown when dataEvent receives a List<Snippet> from EventBus on the main thread, so
 * the page field is shared between the request and that handler. initView registers for EventBus
 * and for two broadcast actions, and onDestroy drops both; tapping an item opens a preview screen.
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
import com.zenmeza.dzdy.activity.PictureExternalPreviewActivity2;
import com.zenmeza.dzdy.adapter.WaterfallAdapter;
import com.zenmeza.dzdy.bean.PostBean;
import com.zenmeza.dzdy.bean.Snippet;
import com.zenmeza.dzdy.service.DataService;
import com.zenmeza.dzdy.tool.ToastTools;
import com.zenmeza.dzdy.util.json.GsonUtil;
import com.zcolin.gui.zrecyclerview.BaseRecyclerAdapter;
import com.zcolin.gui.zrecyclerview.ZRecyclerView;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TabRecommendFragment2 extends BaseFragment implements View.OnClickListener {
    private ZRecyclerView recyclerView;
    WaterfallAdapter adapter;
    List<LocalMedia> selectList = new ArrayList<>();
    /**
     * Zero-based page index sent with each request; reset to 0 on refresh, raised on load-more and
     * rolled back by one when a request fails.
     */
    int page = 0;

    @Override
    public View initView() {
        // The guard avoids a second registration of the same subscriber, which EventBus rejects
        // with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        registerBoradcastReceiver();
        View view = LayoutInflater.from(mContext).inflate(R.layout.fragment_post_list, null);
        recyclerView = view.findViewById(R.id.recycler_view);
        RecyclerView refreshRecyclerView = recyclerView.getRecyclerView();
        //去除动画
        refreshRecyclerView.setItemAnimator(null);
        final StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        // GAP_HANDLING_NONE keeps the manager from moving items between columns on its own; spans
        // are reassigned only by the scroll listener below.
        staggeredGridLayoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        refreshRecyclerView.setLayoutManager(staggeredGridLayoutManager);
        refreshRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Sized 2 to match the span count, so each slot holds the first fully visible
                // position of one column, or RecyclerView.NO_POSITION for an empty column.
                int[] spanIndex = new int[2];
                staggeredGridLayoutManager.findFirstCompletelyVisibleItemPositions(spanIndex);
                // Spans are reassigned only once scrolling stops with position 1 first fully
                // visible in either column; for example {0,1} triggers it while {4,5} does not.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && (spanIndex[0] == 1 || spanIndex[1] == 1)) {
                    staggeredGridLayoutManager.invalidateSpanAssignments();//重新分配Span
                }
            }
        });
        recyclerView.setOnPullLoadMoreListener(new PullLoadMoreListener());
        // Begins the initial refresh; PullLoadMoreListener.onRefresh is the only place that resets
        // page and requests data for a refresh.
        recyclerView.refreshWithPull();
        recyclerView.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<Snippet>() {
            @Override
            public void onItemClick(View v, int position, Snippet data) {
                Intent intent = new Intent(getActivity(), PictureExternalPreviewActivity2.class);
                // Snippet has to implement Parcelable for this cast to succeed; the preview screen
                // gets the tapped item and its adapter position.
                intent.putExtra("bean", (Parcelable) data);
                intent.putExtra("index", position);
                getActivity().startActivity(intent);
            }
        });
        return view;
    }

    /**
     * Both callbacks set page before requestData runs, because the request URL is built from the
     * field at call time.
     */
    class PullLoadMoreListener implements ZRecyclerView.PullLoadMoreListener {

        @Override
        public void onRefresh() {
            page = 0;
            requestData();
            // Clears an earlier no-more state so load-more works again after a refresh.
            recyclerView.setNoMore(false);
        }

        @Override
        public void onLoadMore() {
            page++;
            requestData();
        }
    }

    private void requestData() {
        // page is read when the request is built, but the reply arrives later, by which time
        // another refresh or load-more may have changed it.
        MyHttpClient.getInstance().sendGet("http://api.carnews.example/post/list?page=" + page, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                // Decodes with the platform default charset before Gson maps the JSON onto
                // PostBean.
                String result = new String(bytes);
                PostBean bean = GsonUtil.GsonToBean(result, PostBean.class);
                setData(bean);
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                ToastTools.showToast(mContext, "" + throwable);
                // Undoes the increment from onLoadMore so the next load-more asks for the same
                // page again; page never goes below 0.
                if (page > 0) {
                    page--;
                }
                // Ends the spinner or footer here, since on success that happens later in setData
                // or dataEvent.
                recyclerView.setPullLoadMoreCompleted();
            }
        });
    }

    private void setData(PostBean bean) {
        // Only status 10001 forwards the list; any other status just ends the loading state and
        // leaves the shown items untouched.
        if (bean.getStatuses_code() == 10001) {
            List<Snippet> list = bean.getData();
            // With no attached activity there is no context to start the service, so the list is
            // dropped and the loading state is not ended here.
            if (getActivity() == null) {
                return;
            }
            DataService.startService(getActivity(), list);
        } else {
            recyclerView.setPullLoadMoreCompleted();
        }
    }

    /**
     * Runs on the main thread, so the adapter and views can be changed directly; page is read as
     * it stands when the event arrives.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void dataEvent(List<Snippet> list) {
        // The first list creates and attaches the adapter; later lists either replace the rows
        // (page 0) or are appended.
        if (adapter == null) {
            adapter = new WaterfallAdapter(getActivity());
            adapter.addDatas(list);
            recyclerView.setAdapter(adapter);
            // A first page with fewer than 10 items, say 7, is taken as the whole feed and
            // load-more is switched off.
            if (page == 0 && list.size() < 10) {
                recyclerView.setNoMore(true);
            }
        } else {
            if (page == 0) {
                adapter.setDatas(list);
                if (list.size() < 10) {
                    recyclerView.setNoMore(true);
                }
            } else {
                // On later pages only an empty list ends paging; a short but non-empty page, say 3
                // items, is appended and load-more stays on.
                if (list.size() == 0) {
                    recyclerView.setNoMore(true);
                } else {
                    adapter.addDatas(list);
                }
            }
        }
        // Ends refresh or load-more on every path through this handler.
        recyclerView.setPullLoadMoreCompleted();
    }

    /**
     * Starts an asynchronous Glide load of each snippet's first picture and stores width divided
     * by height as its scale when it arrives, so 800x600 gives about 1.33; setData is called right
     * away, before those loads finish, and each snippet needs at least one picture.
     */
    private void setScale(List<Snippet> list, PostBean bean) {
        for (Snippet snippet : list) {
            Glide.with(getActivity()).load(snippet.getPicture().get(0)).into(new SimpleTarget<Drawable>() {
                @Override
                public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                    float scale = (float) resource.getIntrinsicWidth() / (float) resource.getIntrinsicHeight();
                    snippet.setScale(scale);
                }
            });
        }
        setData(bean);
    }

    @Override
    public void initData() {
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * Listens for the two completion actions, each carrying an item index plus a new like or
     * comment count; it registers on the host activity, which onDestroy unregisters from.
     */
    public void registerBoradcastReceiver() {
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction("com.idailycar.action.PRAISE_COMPLETE");
        myIntentFilter.addAction("com.idailycar.action.COMMENT_COMPLETE");
        //注册广播
        getActivity().registerReceiver(mBroadcastReceiver, myIntentFilter);
    }

    /**
     * Patches one item's count in place and redraws only that position, without reloading the
     * feed.
     */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            String action = intent.getAction();
            if (TextUtils.isEmpty(action)) {
                return;
            }
            switch (action) {
                case "com.idailycar.action.PRAISE_COMPLETE":
                    // A missing index extra defaults to 0, so it targets the first item.
                    int index = intent.getIntExtra("index", 0);
                    int praise = intent.getIntExtra("praise", 0);
                    if (!isItemIndex(index)) {
                        return;
                    }
                    adapter.getItem(index).setLikeCount(praise);
                    adapter.notifyItemChanged(index);
                    break;
                case "com.idailycar.action.COMMENT_COMPLETE":
                    index = intent.getIntExtra("index", 0);
                    int comments = intent.getIntExtra("comments", 0);
                    if (!isItemIndex(index)) {
                        return;
                    }
                    adapter.getItem(index).setCommentCount(comments);
                    adapter.notifyItemChanged(index);
                    break;
            }
        }
    };

    /**
     * True only when an adapter exists, the index lies within 0 to itemCount-1 and the item there
     * is non-null; with 20 items, 19 passes and 20 fails.
     */
    private boolean isItemIndex(int index) {
        return adapter != null && index >= 0 && index < adapter.getItemCount()
                && adapter.getItem(index) != null;
    }

    @Override
    public void onDestroy() {
        // Must use the same activity that registered the receiver in initView, and runs before
        // super.onDestroy.
        getActivity().unregisterReceiver(mBroadcastReceiver);
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

}
