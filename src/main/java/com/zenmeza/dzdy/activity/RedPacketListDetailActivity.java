/*
 * Shows a paged list of bill-detail entries fetched by GET from the billDetail endpoint. A pull
 * from the top of the SwipyRefreshLayout reloads page 0, and the list footer's load-more fetches
 * the next page. The page field is the shared state: onLoadMore increments it before requesting, a
 * top refresh resets it to 0, and a failed request steps it back so the same page is asked for
 * again. setData uses page to decide whether the response replaces the adapter's rows or is
 * appended to them. The response handlers finish by calling onLoad to stop the spinners.
 */
package com.zenmeza.dzdy.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvonix.R;
import com.alvonix.bean.MoneyListBean;
import com.alvonix.http.MyHttpClient;
import com.alvonix.view.pullrefresh.ExpertXListView;
import com.alvonix.view.swipyrefreshlayout.SwipyRefreshLayout;
import com.alvonix.view.swipyrefreshlayout.SwipyRefreshLayoutDirection;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.zenmeza.dzdy.adapter.RedPacketDetailsAdapter;
import com.zenmeza.dzdy.tool.ToastTools;
import com.zenmeza.dzdy.util.json.GsonUtil;

import cz.msebera.android.httpclient.Header;

import java.util.List;

/**
 * 明细列表
 *
 */
public class RedPacketListDetailActivity extends Activity implements
        SwipyRefreshLayout.OnRefreshListener, ExpertXListView.IXListViewListener,
        View.OnClickListener {
    private RedPacketDetailsAdapter adapter;
    private SwipyRefreshLayout swipe_refresh;
    private ExpertXListView mListView;
    /**
     * Zero-based page index sent as the query parameter; it starts at 0 so the request made from
     * onCreate fetches the first page.
     */
    private int page = 0;
    /**
     * Holds the rows of the most recent first page handed to the adapter; later pages go through
     * adapter.add instead of this field.
     */
    List<MoneyListBean.Money> list;
    private ImageView iv_back;
    private TextView tv_title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_redpacket_list);
        initView();
        initListview();
    }

    private void initView() {
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("明细");
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);
        swipe_refresh = (SwipyRefreshLayout) findViewById(R.id.swipe_refresh);
        swipe_refresh.setOnRefreshListener(this);
        swipe_refresh.setColorSchemeResources(R.color.refresh_red,
                R.color.refresh_blue, R.color.refresh_yellow,
                R.color.refresh_green);
        mListView = (ExpertXListView) findViewById(R.id.listView);
        mListView.setXListViewListener(this);
        // The list's own pull-to-refresh is turned off and its header removed because top refresh
        // is handled by the surrounding SwipyRefreshLayout; only the load-more footer stays
        // active.
        mListView.setPullLoadEnable(true);
        mListView.setPullRefreshEnable(false);
        mListView.removeHeaderView(mListView.getHeaderView());
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {
        // Incremented before the request; onFailure undoes it, so after a failed load of page 3
        // the next attempt asks for page 3 again.
        page++;
        initListview();
    }

    private void initListview() {
        // Query built by concatenation, e.g. page 2 requests "...billDetail?page=2".
        MyHttpClient.getInstance().sendGet(
                "http://api.service.example/user/billDetail" + "?page=" + page,
                new AsyncHttpResponseHandler() {

                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          byte[] responseBody) {
                        // The body is decoded with the platform default charset before Gson
                        // parsing.
                        MoneyListBean obj = GsonUtil.GsonToBean(new String(
                                responseBody), MoneyListBean.class);
                        setData(obj);
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          byte[] responseBody, Throwable error) {
                        ToastTools.showToast(RedPacketListDetailActivity.this,
                                "网络请求失败！");
                        // Guard keeps page at 0 when the first page itself fails.
                        if (page > 0) {
                            page--;
                        }
                        onLoad();
                    }
                });
    }

    private void setData(MoneyListBean obj) {
        // An empty first page leaves the adapter and its current rows untouched and only stops the
        // indicators.
        if (obj.getStatuses_code() == 10001 && page == 0
                && obj.getData().size() == 0) {
            onLoad();
            return;
        }
        // Any other status code changes no data; control falls through to onLoad.
        if (obj.getStatuses_code() == 10001) {
            // Page 0 replaces the contents, reusing the adapter when one already exists.
            if (page == 0) {
                list = obj.getData();
                if (adapter == null) {
                    adapter = new RedPacketDetailsAdapter(this, list);
                    mListView.setAdapter(adapter);
                } else {
                    adapter.setResult(list);
                    adapter.notifyDataSetChanged();
                }

            } else {
                // An empty later page stops loading and puts the "no more" text in the footer.
                if (obj.getData().size() == 0) {
                    mListView.stopLoadMore();
                    mListView.hintFooterStr("没有更多了");
                } else if (adapter == null) {
                    list = obj.getData();
                    adapter = new RedPacketDetailsAdapter(this, list);
                    mListView.setAdapter(adapter);
                } else {
                    adapter.add(obj.getData());
                    adapter.notifyDataSetChanged();
                }
            }
        }
        onLoad();
    }

    @Override
    public void onRefresh(SwipyRefreshLayoutDirection direction) {
        // Only a pull from the top reloads; other directions are ignored.
        if (direction == SwipyRefreshLayoutDirection.TOP) {
            Animation anim = AnimationUtils.loadAnimation(this,
                    R.anim.up_from_bottom);
            mListView.setAnimation(anim);
            page = 0;
            initListview();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                this.finish();
            default:
                break;
        }
    }

    private void onLoad() {
        // Re-shows the refresh layout and clears both the swipe indicator and the footer's loading
        // state.
        swipe_refresh.setVisibility(View.VISIBLE);
        swipe_refresh.setRefreshing(false);
        mListView.stopLoadMore();

    }
}
