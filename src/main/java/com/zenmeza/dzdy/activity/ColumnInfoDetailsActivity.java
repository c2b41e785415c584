/*
 * Shows one author's profile and a paged list of their videos, and lets the user follow them or
 * share the profile. initData reads mediaid from the intent, then starts the profile request and a
 * pull-refresh. The pull listener, requestData and setData share the page counter to decide
 * whether a response replaces or extends the list. fillData stores the share fields and the follow
 * state, and share and requestFollow read them later. Until the profile response arrives, those
 * fields are still null and isFollow is false.
 */
package com.zenmeza.dzdy.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.bumptech.glide.Glide;
import com.alvonix.R;
import com.alvonix.bean.BaseBean;
import com.alvonix.bean.UserBean;
import com.alvonix.bean.VideoBean;
import com.alvonix.bean.VideoListBean;
import com.alvonix.http.MyHttpClient;
import com.alvonix.widget.ShareDialogFragment;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zenmeza.dzdy.adapter.SuperVideoAdapter;
import com.zenmeza.dzdy.tool.Preference;
import com.zenmeza.dzdy.tool.StringUtils;
import com.zenmeza.dzdy.tool.ToastTools;
import com.zenmeza.dzdy.util.json.GsonUtil;
import com.zenmeza.dzdy.view.CircleImageView;
import com.zcolin.gui.zrecyclerview.BaseRecyclerAdapter;
import com.zcolin.gui.zrecyclerview.ZRecyclerView;

import cz.msebera.android.httpclient.Header;

import java.util.List;

public class ColumnInfoDetailsActivity extends BaseActivity {

    /**
     * Created lazily by setData on the first successful page and reused afterwards; null until
     * then.
     */
    private SuperVideoAdapter recyclerAdapter;
    private ZRecyclerView zRecyclerView;
    private ImageView iv_share, iv_back;
    CircleImageView circleicon;
    private long mediaid;  // 作者id
    private TextView tv_follow, tv_username;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_column;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        zRecyclerView = findView(R.id.recycler_view);
        iv_share = findView(R.id.iv_share);
        iv_back = findView(R.id.iv_back);
        tv_follow = findView(R.id.tv_follow);
        tv_username = findView(R.id.tv_username);
        circleicon = findView(R.id.circleicon);

        zRecyclerView.setOnPullLoadMoreListener(new PullLoadMoreListener());
    }

    @Override
    protected void initData(Intent intent, Bundle savedInstanceState) {
        // Falls back to 0 when the extra is absent, and requestData then sends an empty userId.
        mediaid = intent.getLongExtra("mediaid", 0);
        // Tapping a video opens PlayerActivity with that video's id under "infoid".
        zRecyclerView.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<VideoBean>() {
            @Override
            public void onItemClick(View view, int position, VideoBean item) {
                Intent intent = new Intent();
                intent.putExtra("infoid", item.getId());
                intent.setClass(ColumnInfoDetailsActivity.this, PlayerActivity.class);
                startActivity(intent);
            }
        });
        requestUserInfo();
        // The column's videos load once mediaid is known, not before.
        zRecyclerView.refreshWithPull();
    }

    private void requestUserInfo() {
        // Runs asynchronously: the body is parsed by Gson into a UserBean, and only statuses code
        // 10001 fills the header. Other codes and network failures show the same toast.
        MyHttpClient.getInstance().sendGet("http://api.videohub.example/user/info?userId=" + mediaid, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

                UserBean userBean = GsonUtil.GsonToBean(new String(responseBody),
                        UserBean.class);
                if (10001 == userBean.getStatuses_code()) {
                    fillData(userBean);
                } else {
                    ToastTools.showToast(getContext(), "获取用户信息失败！");
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                ToastTools.showToast(getContext(), "获取用户信息失败！");
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }

    private void fillData(UserBean userBean) {
        // The response can arrive after the activity is destroyed, and then the view updates and
        // the Glide load are skipped.
        if (isDestroyed()) {
            return;
        }
        tv_username.setText(userBean.getData().getNickname());
        Glide.with(this).load(userBean.getData().getAvatar()).into(circleicon);
        // Cached for share(), which puts them into the dialog arguments; a share tapped before
        // this runs gets null values.
        fxurl = userBean.getData().getShareUrl();
        picurl = userBean.getData().getAvatar();
        title = userBean.getData().getNickname();
        zhaiyao = userBean.getData().getIntroduction();
        // Seeds isFollow so that requestFollow picks the cancel endpoint or the follow endpoint
        // correctly.
        if (userBean.getData().isAttention()) {//已关注
            tv_follow.setText("已关注");
            isFollow = true;
        } else {//未关注
            tv_follow.setText("关注");
            isFollow = false;
        }
    }

    @Override
    protected void setListener() {
        tv_follow.setOnClickListener(this);
        iv_share.setOnClickListener(this);
        iv_back.setOnClickListener(this);
    }

    @Override
    protected void onViewClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_follow) { // 关注
            // Following needs a logged-in user: with no stored user id, only a toast is shown and
            // no request is sent.
            if (StringUtils.isEmpty(Preference.getUserid())) {
                ToastTools.showToast(getApplicationContext(), "请先登录!");
                return;
            }
            requestFollow();
        } else if (id == R.id.iv_share) { // 分享
            showShare();
        } else if (id == R.id.iv_back) { //返回
            this.finish();
        }
    }

    /**
     * Refresh restarts from page 0 and clears the no-more flag; load-more advances the page before
     * requesting.
     */
    class PullLoadMoreListener implements ZRecyclerView.PullLoadMoreListener {

        @Override
        public void onRefresh() {
            // Must be reset before requestData, because setData reads page to choose between
            // replacing and appending.
            page = 0;
            requestData();
            zRecyclerView.setNoMore(false);
        }

        @Override
        public void onLoadMore() {
            // Advanced before the response arrives; onFailure rolls it back.
            page++;
            requestData();
        }
    }

    /**
     * Zero-based page index shared by the listener, requestData and setData.
     */
    int page = 0;

    public void requestData() {
        String path = "";
        // Without a media id, the query carries an empty userId value.
        if (mediaid == 0) {

            path = "http://api.videohub.example/video/personal?userId=" + "" + "&page=" + page;
        } else {
            path = "http://api.videohub.example/video/personal?userId=" + mediaid + "&page=" + page;
        }
        MyHttpClient.getInstance().sendGet(path, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                VideoListBean videoListBean = GsonUtil.GsonToBean(new String(responseBody),
                        VideoListBean.class);
                setData(videoListBean);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                ToastTools.showToast(getContext(), "网络请求失败！");
                // Undoes the load-more increment so the same page is retried: a failed load of
                // page 3 sets page back to 2, and the next load-more asks for 3 again. Page 0
                // never goes below zero.
                if (page > 0) {
                    page--;
                }
                // Ends the pull or load spinner on failure; on success setData does this, but only
                // for status 10001.
                zRecyclerView.setPullLoadMoreCompleted();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Runs after success and after failure.
                hideLoadingDialog(true);
            }
        });
    }

    List<VideoBean> list;

    private void setData(VideoListBean videoListBean) {
        // Any other status leaves the list, the page and the pull state unchanged.
        if (videoListBean.getStatuses_code() == 10001) {
            List<VideoBean> data2 = videoListBean.getData();
            list = data2;
            if (recyclerAdapter == null) {
                recyclerAdapter = new SuperVideoAdapter(getContext());
                recyclerAdapter.addDatas(list);
                zRecyclerView.setAdapter(recyclerAdapter);
                // A first page shorter than 10 items means there is nothing more to load; for
                // example, 7 items on page 0 turns load-more off.
                if (page == 0 && list.size() < 10) {
                    zRecyclerView.setNoMore(true);
                }
            } else {
                // Page 0 with an existing adapter is a refresh, so the items replace the old list
                // instead of being appended.
                if (page == 0) {
                    recyclerAdapter.setDatas(data2);
                    if (list.size() < 10) {
                        zRecyclerView.setNoMore(true);
                    }
                } else {
                    // An empty later page ends paging without appending; page keeps its
                    // incremented value.
                    if (data2.size() == 0) {
                        zRecyclerView.setNoMore(true);
                    } else {
                        recyclerAdapter.addDatas(list);
                    }
                }
            }
            zRecyclerView.setPullLoadMoreCompleted();
        }
    }

    private String fxurl;
    private String picurl;
    private String title;
    private String zhaiyao;

    public void showShare() {
        share(getSupportFragmentManager());

    }

    private void share(FragmentManager fm) {
        String url = fxurl;
        // Fixed fallback cover, used when the profile has no avatar.
        String image = "http://img.videohub.example/2019-09-12/d3d33ed4-0b06-4031-8753-62660cef6493.jpg";
        if (!TextUtils.isEmpty(picurl)) {
            image = picurl;
        }
        String name = title;
        String text = zhaiyao;

        // 移除已存在的分享弹窗
        Fragment fragment = fm.findFragmentByTag("moment_share_dialog");
        if (fragment != null) {
            fm.beginTransaction().remove(fragment).commit();
        }
        // The dialog receives the title, content, image and url under those four keys.
        Bundle args = new Bundle();
        args.putString("title", name);
        args.putString("content", text);
        args.putString("image", image);
        args.putString("url", url);
        ShareDialogFragment dialog = new ShareDialogFragment();
        dialog.setArguments(args);
        dialog.show(fm, "moment_share_dialog");
    }

    /**
     * Set from the profile in fillData, and flipped only after the server confirms a follow or
     * unfollow request.
     */
    private boolean isFollow = false;

    private void requestFollow() {

        String path = "";
        // The current state picks the endpoint; both POST attentionId set to mediaid.
        if (isFollow) {
            path = "http://api.videohub.example/attention/cancel";
        } else {
            path = "http://api.videohub.example/attention";
        }
        RequestParams params = new RequestParams();
        params.put("attentionId", mediaid);
        // Paired with hideLoadingDialog(false) in onFinish, which runs after both success and
        // failure.
        showLoadingDialog(false);
        MyHttpClient.getInstance().sendPost(path, params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

                BaseBean baseBean = GsonUtil.GsonToBean(new String(responseBody),
                        BaseBean.class);
                if (10001 == baseBean.getStatuses_code()) {
                    // The label and the flag change together, and only on status 10001; a failure
                    // leaves both as they were.
                    if (isFollow) {
                        tv_follow.setText("关注");
                        isFollow = false;
                    } else {
                        tv_follow.setText("已关注");
                        isFollow = true;
                    }
                } else {
                    ToastTools.showToast(getContext(), "网络请求失败！");
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                ToastTools.showToast(getContext(), "网络请求失败！");
            }

            @Override
            public void onFinish() {
                super.onFinish();
                hideLoadingDialog(false);
            }
        });
    }


    /**
     * Lets the anonymous handlers reach the activity as a Context without qualifying this.
     */
    private Activity getContext() {
        return this;
    }

}
