/*
 * Shows a paged list of users from the search endpoint in an AttentionAdapter in follow mode, and
 * tapping a row opens that user's profile. initData fetches page 0. Scrolling to the bottom
 * (onLoadMore) increments page and fetches again, and a swipe from the top resets page to 0. Every
 * parsed response goes through setData, which replaces the list on page 0 and appends to it
 * otherwise; onLoad then stops both loading indicators. The apply row is shown only to logged-in
 * users whose stored user type is neither "2" nor "4", and its button opens ApplyZBKActivity.
 */
package com.zenmeza.dzdy.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alvonix.R;
import com.alvonix.bean.User;
import com.alvonix.bean.UserListBean;
import com.alvonix.http.MyHttpClient;
import com.alvonix.view.pullrefresh.ExpertXListView;
import com.alvonix.view.swipyrefreshlayout.SwipyRefreshLayout;
import com.alvonix.view.swipyrefreshlayout.SwipyRefreshLayoutDirection;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.zenmeza.dzdy.adapter.AttentionAdapter;
import com.zenmeza.dzdy.tool.Preference;
import com.zenmeza.dzdy.tool.SkipActivity;
import com.zenmeza.dzdy.tool.StringUtils;
import com.zenmeza.dzdy.tool.ToastTools;
import com.zenmeza.dzdy.util.json.GsonUtil;

import cz.msebera.android.httpclient.Header;

import java.util.List;

/**
 * 直播客列表
 */
public class ZBKListActivity extends BaseActivity implements AdapterView.OnItemClickListener,
        SwipyRefreshLayout.OnRefreshListener, ExpertXListView.IXListViewListener {
    private ExpertXListView mListView;
    AttentionAdapter adapter;
    /**
     * Zero-based page number sent as the page query parameter; page 0 means a full reload rather
     * than an append.
     */
    private int page = 0;
    private ImageView iv_back;
    private SwipyRefreshLayout swipe_refresh;
    /**
     * The same list object the adapter was built or reset with, so appended pages land here too
     * and onItemClick can index it by row position.
     */
    private List<User> list;
    private String mediatype;
    private LinearLayout ll_apply_zbk;
    private Button btn_apply_zbk;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_zbklist;
    }


    @Override
    protected void initView(final Bundle savedInstanceState) {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        ll_apply_zbk = (LinearLayout) findViewById(R.id.ll_apply_zbk);
        btn_apply_zbk = (Button) findViewById(R.id.btn_apply_zbk);
        swipe_refresh = (SwipyRefreshLayout) findViewById(R.id.swipe_refresh);
        swipe_refresh.setOnRefreshListener(this);
        //设置小圆圈的颜色
        swipe_refresh.setColorSchemeResources(R.color.refresh_red, R.color.refresh_blue,
                R.color.refresh_yellow, R.color.refresh_green);
        mListView = (ExpertXListView) findViewById(R.id.listView);
        mListView.setXListViewListener(this);
        // Load-more stays on the list view while the list view's own pull-down is turned off; a
        // top refresh comes from swipe_refresh instead.
        mListView.setPullLoadEnable(true);
        mListView.setPullRefreshEnable(false);//先取消下拉功能
        mListView.removeHeaderView(mListView.getHeaderView());
        mListView.setOnItemClickListener(this);
        iv_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mediatype = Preference.getUserType();
        // A missing user id hides the apply row before the stored type is checked, so mediatype is
        // only compared for logged-in users.
        if (StringUtils.isEmpty(Preference.getUserid())) {
            ll_apply_zbk.setVisibility(View.GONE);
        } else {
            if (mediatype.equals("2") || mediatype.equals("4")) {
                ll_apply_zbk.setVisibility(View.GONE);
            } else {
                ll_apply_zbk.setVisibility(View.VISIBLE);

            }
        }

    }

    @Override
    protected void initData(Intent intent, Bundle savedInstanceState) {
        initListview();
    }

    /**
     * Handles one parsed response. Any statuses_code other than 10001 changes nothing but still
     * ends the loading indicators. On page 0 the first response builds the adapter with flag 3 and
     * later ones swap its list. On later pages an empty batch stops load-more and shows the
     * "没有更多了" footer, while a non-empty batch is appended.
     */
    private void setData(UserListBean user) {
        if (user.getStatuses_code() == 10001) {
            if (page == 0) {
                list = user.getData();
                if (adapter == null) {
                    adapter = new AttentionAdapter(this, list, 3);
                    mListView.setAdapter(adapter);
                } else {
                    adapter.setResult(list);
                    adapter.notifyDataSetChanged();
                }
            } else {
                if (user.getData().size() == 0) {
                    mListView.stopLoadMore();
                    mListView.hintFooterStr("没有更多了");
                } else {
                    adapter.add(user.getData());
                    adapter.notifyDataSetChanged();
                }
            }

        }
        onLoad();
    }

    @Override
    protected void setListener() {
        btn_apply_zbk.setOnClickListener(this);
    }

    @Override
    protected void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.btn_apply_zbk:
                startActivity(new Intent(this, ApplyZBKActivity.class));
                break;
            default:
                break;
        }
    }


    //上拉加载更多
    @Override
    public void onLoadMore() {
        // Incremented before fetching; a failed request rolls it back, so the next load-more asks
        // for the same page again.
        page++;
        initListview();
    }

    //下拉刷新
    @Override
    public void onRefresh() {

    }

    @Override
    public void onRefresh(SwipyRefreshLayoutDirection direction) {
        // Only a swipe from the top reloads; other directions do nothing here because paging goes
        // through onLoadMore.
        if (direction == SwipyRefreshLayoutDirection.TOP) {
            Animation an_topToBottom = AnimationUtils.loadAnimation(this, R.anim.up_from_bottom);
            mListView.setAnimation(an_topToBottom);
            page = 0;
            initListview();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position is used directly as an index into list, the object the adapter displays.
        SkipActivity.skipUserinfo(ZBKListActivity.this, list.get(position).getId());
    }

    //获取直播客数据
    private void initListview() {
        // The blocking dialog appears only for the first page, but onFinish hides it after every
        // request, whether it succeeded or failed.
        if (page == 0)
            showLoadingDialog(true);
        MyHttpClient.getInstance().sendGet("http://api.carnews.example/search/livePerson?page=" + page, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // The body is decoded with the platform default charset and parsed by Gson into a
                // UserListBean.
                UserListBean user = GsonUtil.GsonToBean(new String(responseBody), UserListBean.class);
                setData(user);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                ToastTools.showToast(ZBKListActivity.this, "网络请求失败！");
                // For example, a failed fetch of page 3 sets page back to 2, so the next
                // onLoadMore requests page 3 again; page 0 stays at 0.
                if (page > 0)
                    page--;
                onLoad();

            }

            @Override
            public void onFinish() {
                super.onFinish();
                hideLoadingDialog(true);
            }

        });
    }

    private void onLoad() {
        // Makes swipe_refresh visible and stops both the swipe spinner and the list footer, on
        // success and on failure alike.
        swipe_refresh.setVisibility(View.VISIBLE);
        swipe_refresh.setRefreshing(false);
        mListView.stopLoadMore();
    }


}
