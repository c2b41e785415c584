/*
 * Shows a second-level topic: initData requests twoLevelDetail with the zjid extra, and setData
 * puts the cover and title into a list header and appends the child topics as rows. initView
 * inflates that header, hides its play icon, label, news title and ll_ms block, and attaches an
 * adapter over the empty list before any data arrives. Fields filled by setData feed the share
 * dialog. A failed request is ignored and leaves the list empty.
 */
package com.zenmeza.dzdy.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.bumptech.glide.Glide;
import com.alvonix.R;
import com.alvonix.bean.ChildSubjectListBean;
import com.alvonix.http.MyHttpClient;
import com.alvonix.widget.ShareDialogFragment;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.zenmeza.dzdy.fragment.adapter.SubjectListListAdapter;
import com.zenmeza.dzdy.tool.ToastTools;
import com.zenmeza.dzdy.util.json.GsonUtil;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

public class SubjectListListActivity extends BaseActivity {

    private ImageView iv_back, iv_share, iv_top_img, iv_play_icon;
    private TextView tv_info, tv_description, tv_type, tv_news_title;
    private long infoid;
    private RelativeLayout rl_title,rl_label_bg;
    private LinearLayout ll_ms;
    private ListView xListView;
    SubjectListListAdapter adapter;
    /**
     * Backing rows handed to the adapter in initView; setData appends to it and notifies the
     * adapter.
     */
    List<ChildSubjectListBean.SpecialBean> list = new ArrayList<>();
    Handler handler = new Handler();
    private String sc_share_url, title, zhaiyao, icon;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_subject_list_list;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        iv_back = (ImageView) findView(R.id.iv_back);
        iv_share = (ImageView) findView(R.id.iv_share);
        tv_info = (TextView) findView(R.id.tv_info);
        xListView = (ListView) findView(R.id.xListView);
        // The header is inflated separately and added before setAdapter, so it scrolls as the
        // first list item above the child rows.
        View view = View.inflate(this, R.layout.view_header_subject, null);
        rl_title = view.findViewById(R.id.rl_title);
        rl_title.setOnClickListener(this);
        iv_top_img = view.findViewById(R.id.img_top);
        tv_description = view.findViewById(R.id.tv_description);
        tv_type = view.findViewById(R.id.tv_type);
        tv_news_title = view.findViewById(R.id.tv_news_title);
        iv_play_icon = view.findViewById(R.id.iv_play_icon);
        xListView.addHeaderView(view);
        rl_label_bg = view.findViewById(R.id.rl_label_bg);
        ll_ms = view.findViewById(R.id.ll_ms);
        iv_play_icon.setVisibility(View.GONE);
        rl_label_bg.setVisibility(View.GONE);
        tv_news_title.setVisibility(View.GONE);
        ll_ms.setVisibility(View.GONE);
        // The adapter starts over the empty list, so only the header shows while the request runs.
        adapter = new SubjectListListAdapter(this,list);
        xListView.setAdapter(adapter);
    }

    @Override
    protected void initData(Intent intent, Bundle savedInstanceState) {
        infoid = intent.getLongExtra("zjid", 0);
        // title is still null at this point, so the label stays empty until setData sets the
        // response title.
        tv_info.setText(title);
        MyHttpClient.getInstance().sendGet("http://api.autonews.example/special/twoLevelDetail?id=" + infoid
                , new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int i, Header[] headers, byte[] bytes) {
                        ChildSubjectListBean childSubjectListBean = GsonUtil.GsonToBean(new String(bytes), ChildSubjectListBean.class);
                        setData(childSubjectListBean);
                    }

                    @Override
                    public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {

                    }
                });


    }

    private void setData(ChildSubjectListBean info) {
        // The response can arrive after the activity is destroyed, and Glide refuses loads into a
        // destroyed activity, so nothing is updated then.
        if (isDestroyed()) {
            return;
        }
        if (info.getStatuses_code() == 10001) {
            Glide.with(this).load(info.getData().getCover()).into(iv_top_img);
            tv_info.setText(info.getData().getTitle());
            // Rows are appended to any already present; initData issues one request, so normally
            // the list starts empty.
            list.addAll(info.getData().getSpecialList());
            adapter.notifyDataSetChanged();
            // Share fields are set only on success; before that the share dialog gets null title,
            // summary and URL and the fallback image.
            sc_share_url = info.getData().getShareUrl();
            title = info.getData().getTitle();
            zhaiyao = info.getData().getSummary();
            icon = info.getData().getCover();
        } else {
            ToastTools.showToast(getApplicationContext(), "数据请求失败！");
        }
    }

    @Override
    protected void setListener() {
        iv_back.setOnClickListener(this);
        iv_share.setOnClickListener(this);
    }

    @Override
    protected void onViewClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.iv_share) {
            showShare();
        }
    }

    /**
     * 快捷分享
     */
    public void showShare() {
        share(getSupportFragmentManager());
    }

    private void share(FragmentManager fragmentManager) {
        String sc_share_url1 = sc_share_url;
        // A null or empty cover falls back to a fixed image URL.
        String imgUrl2 = (TextUtils.isEmpty(icon)) ?
                "http://img.autonews.example/2019-09-12/d3d33ed4-0b06-4031-8753-62660cef6493.jpg" : icon;
        String title1 = title;
        String text1 = zhaiyao;
        // A dialog left under the same tag is removed before the new one is shown, so repeated
        // taps do not stack dialogs.
        Fragment f = fragmentManager.findFragmentByTag("moment_share_dialog");
        if (f != null) {
            fragmentManager.beginTransaction().remove(f).commit();
        }

        Bundle bundle = new Bundle();
        bundle.putString("title", title1);
        bundle.putString("content", text1);
        bundle.putString("image", imgUrl2);
        bundle.putString("url", sc_share_url1);
        ShareDialogFragment screenshot = new ShareDialogFragment();
        screenshot.setArguments(bundle);
        screenshot.show(fragmentManager, "moment_share_dialog");
    }

}
