package com.zenmeza.dzdy.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.alvonix.R;
import com.alvonix.bean.CommentBean;
import com.alvonix.bean.CommentListBean;
import com.alvonix.http.MyHttpClient;
import com.alvonix.view.pullrefresh.ExpertXListView;
import com.alvonix.view.swipyrefreshlayout.SwipyRefreshLayout;
import com.alvonix.view.swipyrefreshlayout.SwipyRefreshLayoutDirection;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.zenmeza.dzdy.adapter.CommentAdapter;
import com.zenmeza.dzdy.tool.ToastTools;
import com.zenmeza.dzdy.util.json.GsonUtil;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows a paged comment list for the item whose infoid comes from the fragment arguments. The list
 * fills from GET requests carrying the current page number and is parsed with Gson into a
 * CommentListBean. A top swipe or a notify broadcast resets page to 0 and replaces the list, while
 * the list's load-more footer advances page and appends. A failed request moves page back one
 * step, and every outcome ends in onLoad, which stops the refresh and load-more indicators.
 */
public class ChatRoomFragment extends Fragment implements SwipyRefreshLayout.OnRefreshListener,
        ExpertXListView.IXListViewListener {
    /**
     * Read once from the arguments in onViewCreated. It is 0 if the key is missing.
     */
    private long infoid;
    CommentAdapter adapter;
    private ExpertXListView mListView;
    /**
     * Starts empty and is handed to the adapter. A page 0 success replaces it with the response's
     * list.
     */
    List<CommentBean> list = new ArrayList<>();
    /**
     * Zero-based page index sent in the query. Zero means replace the list, and anything above
     * zero means append.
     */
    private int page = 0;
    private SwipyRefreshLayout swipe_refresh;
    private EditText et_comments;
    private ImageView iv_publish_click;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflating with a null parent means the root layout parameters from the XML are not
        // applied.
        View view = View.inflate(getActivity(), R.layout.fragment_chatroom, null);
        // The receiver is registered here and unregistered in onDestroy.
        registerBoradcastReceiver();
        return view;
    }
    /**
     * 动态注册广播
     */
    public void registerBoradcastReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        // Only the notify action is handled. It triggers a fresh load from page 0.
        intentFilter.addAction("notify");
        getActivity().registerReceiver(mBroadcastReceiver, intentFilter);
    }
    @Override
    public void onDestroy() {
        getActivity().unregisterReceiver(mBroadcastReceiver);
        super.onDestroy();
    }

    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts without an intent or with an empty action are ignored before the switch.
            if (intent == null) {
                return;
            }
            String action = intent.getAction();
            if (TextUtils.isEmpty(action)) {
                return;
            }
            switch (action) {
                case "notify"://刷新
                    // Resets page to 0 so the result replaces the list rather than being appended.
                    page = 0;
                    initListview();
                    break;
                default:
                    break;
            }
        }
    };
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        swipe_refresh = (SwipyRefreshLayout) view.findViewById(R.id.swipe_refresh);
        swipe_refresh.setOnRefreshListener(this);
        // The four colours are used in turn by the swipe spinner.
        swipe_refresh.setColorSchemeResources(R.color.refresh_red,
                R.color.refresh_blue, R.color.refresh_yellow, R.color.refresh_green);
        mListView = (ExpertXListView) view.findViewById(R.id.listView);
        mListView.setXListViewListener(this);
        // Loading more is driven by the list footer. Refresh from the top is left to the
        // SwipyRefreshLayout, so the list's own pull refresh is off and its header is removed.
        mListView.setPullLoadEnable(true);
        mListView.setPullRefreshEnable(false);
        mListView.removeHeaderView(mListView.getHeaderView());
        adapter = new CommentAdapter(getActivity(), list);
        mListView.setAdapter(adapter);
        // getArguments must not be null here. The fragment has to be created with an arguments
        // Bundle, ideally holding a long infoid.
        infoid = getArguments().getLong("infoid", 0);
        initListview();

    }

    /**
     * 初始化评论列表
     */
    private void initListview() {
        // The request carries the current page and infoid, such as page=0&id=42. loopj calls these
        // handlers on the thread that created the handler, here the main thread, so views can be
        // updated directly.
        MyHttpClient.getInstance().sendGet("http://api.app.example/live/commentList?page=" + page +
                "&id=" + infoid, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // The bytes are decoded with the platform default charset before Gson maps them
                // onto CommentListBean.
                CommentListBean data = GsonUtil.GsonToBean(new String(responseBody), CommentListBean.class);
                setData(data);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
                                  Throwable error) {
                ToastTools.showToast(getActivity(), "评论列表请求失败！");
                // Rolls back the earlier page++ so the next load-more asks for the same page
                // again. Example: loading page 2 fails, page drops to 1, and the next load-more
                // requests page 2 again. A failed page 0 stays at 0.
                if (page > 0) {
                    page--;
                }
                onLoad();
            }
        });
    }

    private void setData(CommentListBean result) {
        if (page == 0) {
            // Only a status code of 10001 with a non-empty list counts as data. Otherwise the
            // footer shows a no-comments hint and the current rows stay in place.
            if (result.getStatuses_code() == 10001 && result.getData().size() > 0) {
                list = result.getData();
                // The adapter is normally created in onViewCreated, so this branch only covers the
                // case where it does not exist yet.
                if (adapter == null) {
                    adapter = new CommentAdapter(getActivity(), list);
                    mListView.setAdapter(adapter);
                } else {
                    adapter.setResult(list);
                    adapter.notifyDataSetChanged();
                }
            } else {
                mListView.hintFooterStr("暂无评论");
            }
        } else {
            // Later pages are appended to the adapter. An empty page or a status code other than
            // 10001 stops load-more and shows a no-more hint. page is not rolled back in that
            // case, so the next load-more asks for the page after it.
            if (result.getStatuses_code() == 10001 && result.getData().size() > 0) {
                adapter.add(result.getData());
                adapter.notifyDataSetChanged();
            } else {
                mListView.stopLoadMore();
                mListView.hintFooterStr("没有更多了");
            }
        }
        // Runs after every outcome, so the spinner and footer always reset.
        onLoad();
    }

    @Override
    public void onLoadMore() {
        // page advances before the request is sent, and a failed request rolls it back.
        page++;
        initListview();
    }

    @Override
    public void onRefresh(SwipyRefreshLayoutDirection direction) {
        // Only a pull from the top refreshes. Other directions do nothing, and the spinner is not
        // reset by this method.
        if (direction == SwipyRefreshLayoutDirection.TOP) {
            Animation animation = AnimationUtils.loadAnimation(getActivity(),
                    R.anim.up_from_bottom);
            mListView.setAnimation(animation);
            page = 0;
            initListview();
        }
    }

    /**
     * Makes the swipe layout visible, ends its spinner and stops the footer's loading state.
     */
    private void onLoad() {
        swipe_refresh.setVisibility(View.VISIBLE);
        swipe_refresh.setRefreshing(false);
        mListView.stopLoadMore();
    }

    /**
     * This is the list view's own refresh callback, which is never fired because pull refresh is
     * disabled in onViewCreated.
     */
    @Override
    public void onRefresh() {

    }
}
