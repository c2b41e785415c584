/*
 * Shows news search results: the keyword passed in the intent is requested once at start, and
 * later keywords come from the search box. Each query is a GET with the URL-encoded keyword and a
 * page number, parsed into a NewsListBean and handed to setData. setData changes the list only
 * when the status code is 10001, replacing it on page 0 and appending on later pages. Load-more
 * raises page, a failure lowers it again, and a pull from the top resets it to 0. A tapped row is
 * looked up in the list field and its fields are passed to SkipActivity.skip.
 */
package com.zenmeza.dzdy.activity;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvonix.R;
import com.alvonix.bean.NewsBean;
import com.alvonix.bean.NewsListBean;
import com.alvonix.http.MyHttpClient;
import com.alvonix.view.pullrefresh.ExpertXListView;
import com.alvonix.view.swipyrefreshlayout.SwipyRefreshLayout;
import com.alvonix.view.swipyrefreshlayout.SwipyRefreshLayoutDirection;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.zenmeza.dzdy.fragment.adapter.RecommendAdapter;
import com.zenmeza.dzdy.tool.SkipActivity;
import com.zenmeza.dzdy.tool.ToastTools;
import com.zenmeza.dzdy.util.json.GsonUtil;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

public class SearchResultActivity extends BaseActivity implements SwipyRefreshLayout.OnRefreshListener,
        ExpertXListView.IXListViewListener, View.OnClickListener, AdapterView.OnItemClickListener {
    private ExpertXListView mListView;
    /**
     * Starts empty and is replaced by the reply's data on each first page; onItemClick reads rows
     * from it by position.
     */
    List<NewsBean> list = new ArrayList<NewsBean>();
    private String keyWord;
    private TextView tv_title;
    private EditText et_keyword;
    private View layout_view_line;
    private ImageView iv_back;
    private RecommendAdapter recommandAdapter;
    int page = 0;
    private SwipyRefreshLayout swipe_refresh;
    String text;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_search_result;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        layout_view_line = findView(R.id.layout_view_line);
        // The divider is hidden and the title set to a fixed text, not the keyword.
        layout_view_line.setVisibility(View.GONE);
        tv_title = findView(R.id.tv_title);
        tv_title.setText("搜索");
        iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        et_keyword = findView(R.id.et_keyword);
        swipe_refresh = (SwipyRefreshLayout) findViewById(R.id.swipe_refresh);
        swipe_refresh.setOnRefreshListener(this);
        swipe_refresh.setColorSchemeResources(R.color.refresh_red, R.color.refresh_blue, R.color.refresh_yellow,
                R.color.refresh_green);
        mListView = (ExpertXListView) findViewById(R.id.listView);
        mListView.setXListViewListener(this);
        mListView.setPullLoadEnable(true);
        mListView.setPullRefreshEnable(false);
        mListView.removeHeaderView(mListView.getHeaderView());
        et_keyword.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard search action starts a query; returning false keeps the
                // default editor handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search();
                }
                return false;
            }
        });
    }

    private void search() {
        // The box is read here, so an empty or all-space entry shows a toast and leaves keyWord,
        // page and the list as they were.
        keyWord = et_keyword.getText().toString().trim();
        if (TextUtils.isEmpty(keyWord)) {
            ToastTools.showToast(this, "请输入关键词");
            return;
        }
        // A new keyword always starts from the first page, so setData replaces the old results.
        page = 0;
        requestData();
    }

    @Override
    protected void initData(Intent intent, Bundle savedInstanceState) {
        // The first query uses the intent's keyword and the initial page 0 without checking for
        // empty text.
        keyWord = intent.getStringExtra("keyWord");
        requestData();
    }

    @Override
    protected void setListener() {
        mListView.setOnItemClickListener(this);
        iv_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onViewClick(View v) {

    }

    private void requestData() {
        // The blocking dialog appears only for a first page; load-more relies on the list footer,
        // while onFinish hides the dialog either way.
        if (page == 0) {
            showLoadingDialog(true);
        }
        // Uri.encode escapes the keyword for the query string; for example a space becomes %20.
        String url = "http://api.app.example/home/search" + "?keyword=" + Uri.encode(String.valueOf(keyWord)) + "&page=" + page;
        MyHttpClient.getInstance().sendGet(url, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                NewsListBean bean = GsonUtil.GsonToBean(new String(responseBody), NewsListBean.class);
                setData(bean);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                ToastTools.showToast(SearchResultActivity.this, "网络请求失败！");
                // Undoes the increment from onLoadMore so the next scroll retries the same page;
                // page 0 stays 0.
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

    private void setData(NewsListBean bean) {
        // Any other status code leaves the list untouched, and only the indicators are reset
        // below.
        if (bean.getStatuses_code() == 10001) {
            if (page == 0) {
                if (list.size() > 0) {
                    list.clear();
                }
                // The field now points at the reply's list, which becomes the source for both the
                // adapter and onItemClick.
                list = bean.getData();
                if (recommandAdapter == null) {
                    recommandAdapter = new RecommendAdapter(SearchResultActivity.this, list);
                    mListView.setAdapter(recommandAdapter);
                } else {
                    recommandAdapter.setResult(list);
                    recommandAdapter.notifyDataSetChanged();
                }
            } else {
                // An empty later page shows the no-more hint and keeps page at its raised value.
                if (bean.getData().size() == 0) {
                    mListView.stopLoadMore();
                    mListView.hintFooterStr("没有更多了");
                } else if (recommandAdapter == null) {
                    list = bean.getData();
                    recommandAdapter = new RecommendAdapter(SearchResultActivity.this, list);
                    mListView.setAdapter(recommandAdapter);
                } else {
                    recommandAdapter.add(bean.getData());
                    recommandAdapter.notifyDataSetChanged();
                }
            }
        }
        // Runs on every reply so the spinner and footer stop whether or not data changed.
        onLoad();
    }

    private void onLoad() {
        swipe_refresh.setVisibility(View.VISIBLE);
        swipe_refresh.setRefreshing(false);
        mListView.stopLoadMore();
    }

    /**
     * Returns true as soon as any network reported by getAllNetworkInfo is CONNECTED. It returns
     * false when there is no connectivity service, the array is null, or no entry is connected.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        } else {
            NetworkInfo[] networkInfos = cm.getAllNetworkInfo();
            if (networkInfos != null) {
                for (int i = 0; i < networkInfos.length; i++) {
                    if (networkInfos[i].getState() == NetworkInfo.State.CONNECTED) {
                        Log.i("NetWorkState", "Availabel");
                        return true;
                    }
                }
            }
        }
        return false;
    }

    @Override
    public void onLoadMore() {
        // The page is raised before the request; onFailure lowers it if the request fails.
        page++;
        requestData();
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onRefresh(SwipyRefreshLayoutDirection direction) {
        // Only a pull from the top reloads the first page; other directions are ignored.
        if (direction == SwipyRefreshLayoutDirection.TOP) {
            Animation animation = AnimationUtils.loadAnimation(this, R.anim.up_from_bottom);
            mListView.setAnimation(animation);
            page = 0;
            requestData();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position is used directly as an index into list, so the list must hold the same
        // rows, in the same order, as the adapter shows.
        NewsBean item = list.get(position);
        int Type = item.getType();
        SkipActivity.skip(this, Type, position, item.getId(), item.getTitle(), item.getWebUrl(), item.isLevel(),
                item.isAd(), item.getCategory(), item.getStatus());
    }

}
