/*
 * Runs a post search screen: submitting a keyword from the soft keyboard resets the page to 0 and
 * posts the keyword and page number to the search endpoint. Each JSON reply is parsed into a
 * PostBean and passed to setData, which replaces the list on page 0 and appends on later pages.
 * Scrolling to the end raises the page and reuses the last submitted keyword, a failed request
 * lowers it again, and a pull from the top resets it to 0. The fields page, keyword, list and
 * adapter are shared by all of these paths, so setData must read the same page value that search
 * sent.
 */
package com.zenmeza.dzdy.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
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
import com.alvonix.http.MyHttpClient;
import com.alvonix.view.pullrefresh.ExpertXListView;
import com.alvonix.view.swipyrefreshlayout.SwipyRefreshLayout;
import com.alvonix.view.swipyrefreshlayout.SwipyRefreshLayoutDirection;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zenmeza.dzdy.bean.PostBean;
import com.zenmeza.dzdy.bean.Snippet;
import com.zenmeza.dzdy.fragment.adapter.SnippetAdapter;
import com.zenmeza.dzdy.tool.ToastTools;
import com.zenmeza.dzdy.util.json.GsonUtil;

import cz.msebera.android.httpclient.Header;

import java.util.List;

public class SearchPostListActivity extends BaseActivity implements SwipyRefreshLayout.OnRefreshListener,
        ExpertXListView.IXListViewListener, AdapterView.OnItemClickListener {
    private ExpertXListView mListView;
    private SwipyRefreshLayout swipe_refresh;
    private ImageView iv_back;
    private EditText et_keyword;
    /**
     * Zero-based page index; 0 means the reply replaces the list instead of being appended.
     */
    private int page = 0;
    private List<Snippet> list;
    SnippetAdapter adapter;
    /**
     * Set only when the search key is pressed, so load-more and refresh reuse the last submitted
     * text even if the box has since been edited.
     */
    String keyword;
    private String url;
    protected AsyncHttpClient httpClient;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_search_carlist;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        iv_back = findView(R.id.iv_back);
        swipe_refresh = (SwipyRefreshLayout) findView(R.id.swipe_refresh);
        swipe_refresh.setOnRefreshListener(this);
        swipe_refresh.setColorSchemeResources(R.color.refresh_red, R.color.refresh_blue, R.color.refresh_yellow,
                R.color.refresh_green);
        mListView = (ExpertXListView) findView(R.id.listView);
        et_keyword = findView(R.id.et_keyword);
        mListView.setXListViewListener(this);
        mListView.setPullLoadEnable(true);
        // List pull-to-refresh is off and its header removed, so the top refresh comes only from
        // the surrounding SwipyRefreshLayout.
        mListView.setPullRefreshEnable(false);
        mListView.removeHeaderView(mListView.getHeaderView());

        et_keyword.setHint("搜索帖子");
        et_keyword.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action starts a query; returning false leaves the
                // event to the default editor handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    keyword = et_keyword.getText().toString().trim();
                    page = 0;
                    search();
                }
                return false;
            }
        });
    }

    private void search() {
        // An empty or all-space keyword sends nothing, but onLoad still runs so a load-more footer
        // or refresh spinner that led here stops.
        if (TextUtils.isEmpty(keyword)) {
            ToastTools.showToast(this, "请输入搜索的帖子");
            onLoad();
            return;
        }
        showLoadingDialog(true);
        RequestParams params = new RequestParams();
        params.put("keyword", keyword);
        params.put("page", page);
        MyHttpClient.getInstance().sendPost("http://api.app.example/post/search", params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // The body is decoded with the platform default charset before Gson parsing.
                PostBean bean = GsonUtil.GsonToBean(new String(responseBody), PostBean.class);
                setData(bean);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                ToastTools.showToast(SearchPostListActivity.this, "" + error);
                // Undoes the increment from onLoadMore so the next scroll asks for the same page
                // again; page 0 is never taken below zero.
                if (page > 0) {
                    page--;
                }
                onLoad();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // onFinish runs after both success and failure, so the dialog is hidden on either
                // path.
                hideLoadingDialog(true);
            }
        });
    }

    @Override
    protected void initData(Intent intent, Bundle savedInstanceState) {

    }

    @Override
    protected void setListener() {
        iv_back.setOnClickListener(this);
        mListView.setOnItemClickListener(this);
    }

    @Override
    protected void onViewClick(View v) {
        switch (v.getId()) {
        case R.id.iv_back:
            finish();
            break;

        default:
            break;
        }
    }

    @Override
    public void onLoadMore() {
        // The page number goes up before the request and is lowered again if the request fails.
        page++;
        search();
    }

    @Override
    public void onRefresh(SwipyRefreshLayoutDirection direction) {
        // Only a pull from the top is handled; other directions leave the list and page unchanged.
        if (direction == SwipyRefreshLayoutDirection.TOP) {
            Animation animation = AnimationUtils.loadAnimation(this, R.anim.up_from_bottom);
            mListView.setAnimation(animation);
            page = 0;
            search();
        }
    }

    @Override
    public void onRefresh() {

    }

    /**
     * Clears both progress indicators; every finished search path ends here.
     */
    private void onLoad() {
        swipe_refresh.setVisibility(View.VISIBLE);
        swipe_refresh.setRefreshing(false);
        mListView.stopLoadMore();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The post opens as it does from the waterfall.
        Intent intent = new Intent(this, PictureExternalPreviewActivity2.class);
        // Items from the adapter must implement Parcelable or this cast throws; the tapped
        // position goes along as the index.
        intent.putExtra("bean", (Parcelable) parent.getItemAtPosition(position));
        intent.putExtra("index", position);
        startActivity(intent);
    }

    /**
     * Page 0 replaces the data whatever the status code; later pages append only when the status
     * is 10001 and the data is not empty. For example, if page 3 comes back empty, the footer
     * shows the no-more hint and page stays 3, so the next scroll asks for page 4.
     */
    private void setData(PostBean bean) {
        if (page == 0) {
            list = bean.getData();
            if (adapter == null) {
                adapter = new SnippetAdapter(this, list, 1);
                mListView.setAdapter(adapter);
            } else {
                adapter.setResult(list);
                adapter.notifyDataSetChanged();
            }
        } else {
            if (bean.getStatuses_code() == 10001 && bean.getData().size() > 0) {
                // This local list shadows the field, which is only updated when the adapter is
                // first created on this path.
                List<Snippet> list = bean.getData();
                if (adapter == null) {
                    this.list = list;
                    adapter = new SnippetAdapter(this, list, 1);
                    mListView.setAdapter(adapter);
                } else {
                    adapter.add(list);
                }
                adapter.notifyDataSetChanged();
            } else {
                mListView.stopLoadMore();
                mListView.hintFooterStr("没有更多了");
            }
        }
        onLoad();
    }
}
