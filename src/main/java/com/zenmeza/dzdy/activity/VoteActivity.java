/*
 * Shows one voting topic and lets the user pick options and submit them. initData reads the topic
 * id from the intent and fetches the topic detail. setData fills the list header with cover, title
 * and summary, then fetches the options, which become the list rows under a VoteAdapter. Row
 * clicks toggle a checkbox and record it in the adapter's static selection map, keyed by option
 * index without the header. The footer button gathers the selected option ids and posts them; on
 * an accepted reply it posts a "vote:<position>" string on EventBus, opens a web view for the
 * topic and closes.
 */
package com.zenmeza.dzdy.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.alvonix.R;
import com.alvonix.bean.DataBean;
import com.alvonix.bean.DataBeanObj;
import com.alvonix.bean.DataListBean;
import com.alvonix.http.MyHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.zenmeza.dzdy.adapter.VoteAdapter;
import com.zenmeza.dzdy.tool.OauthShareLogin;
import com.zenmeza.dzdy.tool.Preference;
import com.zenmeza.dzdy.tool.StringUtils;
import com.zenmeza.dzdy.tool.ToastTools;
import com.zenmeza.dzdy.util.json.GsonUtil;
import com.zenmeza.dzdy.view.PointImageView;
import com.ypy.eventbus.EventBus;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.entity.StringEntity;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

public class VoteActivity extends BaseActivity implements AdapterView.OnItemClickListener,
        View.OnClickListener {
    private ImageView iv_pic;
    private TextView tv_title;
    private TextView tv_description;
    private Button btn_vote;
    /**
     * Topic id from the launching intent, 0 when the extra is missing; it is the id query
     * parameter of both GET requests and is passed on to the comments screen.
     */
    private long infoid;
    /**
     * Topic detail from the last detail response; it stays null until that arrives, so share and
     * comment clicks return early meanwhile, and the vote reply reads its data to launch the next
     * screen.
     */
    private DataBeanObj bean;
    private ListView lv;
    /**
     * Options from the option request, assigned in its callback; the vote button looks up the
     * selection map by indexes into this list.
     */
    private List<DataBean> list;
    private TextView tv_comments_num;
    private TextView et_comments;
    private ImageView iv_collect, iv_back, iv_share;
    boolean isRedPacket = false;
    PointImageView iv_comments;
    /**
     * Index passed in by the launching screen (0 by default), echoed back in the EventBus message
     * after a vote.
     */
    int position;
    @Override
    protected int getLayoutResId() {
        return R.layout.activity_vote;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        tv_comments_num = (TextView) findViewById(R.id.tv_comments_num);
        et_comments = (TextView) findViewById(R.id.et_comments);
        iv_collect = (ImageView) findViewById(R.id.iv_collect);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_share = (ImageView) findViewById(R.id.iv_share);
        iv_comments = (PointImageView) findViewById(R.id.iv_comments);
        iv_back.setOnClickListener(this);
        iv_share.setOnClickListener(this);
        iv_comments.setOnClickListener(this);
        et_comments.setOnClickListener(this);
        iv_collect.setVisibility(View.GONE);
        position = getIntent().getIntExtra("position",0);
        lv = (ListView) findViewById(R.id.lv);
        // The header holds the cover, title and summary, and the footer holds the vote button; as
        // the first header it occupies list position 0, which is why onItemClick shifts positions
        // by one.
        View headView = View.inflate(this, R.layout.view_header_comments, null);

        iv_pic = (ImageView) headView.findViewById(R.id.iv_pic);
        tv_title = (TextView) headView.findViewById(R.id.tv_title);
        tv_description = (TextView) headView.findViewById(R.id.tv_description);

        lv.addHeaderView(headView);
        View footerView = View.inflate(this, R.layout.view_footer, null);
        btn_vote = (Button) footerView.findViewById(R.id.btn_vote);
        lv.addFooterView(footerView);
        lv.setOnItemClickListener(this);

        // Rebuilds ids on each click: for each option index i whose selection-map entry is true,
        // that option's id is added. With options A, B, C and rows A and C checked, the map holds
        // 0 -> true and 2 -> true, so ids becomes [idA, idC].
        btn_vote.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                ids.clear();
                for (int i = 0; i < list.size(); i++) {
                    if (VoteAdapter.getIsSelected().get(i)) {
                        ids.add(list.get(i).getId());
                    }

                }
                submitAnswers(ids);
            }
        });
    }

    @Override
    protected void onViewClick(View v) {

    }

    @Override
    protected void setListener() {

    }

    public void onEventMainThread(String msg) {

    }

    /**
     * Reused list of chosen option ids, cleared before each submission.
     */
    private List<Long> ids = new ArrayList<Long>();
    @Override
    protected void initData(Intent intent, Bundle savedInstanceState) {
        // Registers only if not already registered, so running initData again does not register
        // twice; onDestroy undoes it.
        if(!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        infoid = intent.getLongExtra("infoid",0);
        requestTopData();
    }

    /**
     * Fetches the topic detail for infoid, parses it into a DataBeanObj, stores it in bean and
     * hands it to setData; a failed request shows the network-failure toast and leaves bean as it
     * was.
     */
    private void requestTopData() {
        MyHttpClient.getInstance().sendGet(
                "http://api.autonews.example/attitude/detail?id=" + infoid,
                new AsyncHttpResponseHandler() {

                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                            byte[] responseBody) {
                        String json = new String(responseBody);
                        bean = GsonUtil
                                .GsonToBean(json, DataBeanObj.class);
                        setData(bean);
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                            byte[] responseBody, Throwable error) {
                        ToastTools.showToast(VoteActivity.this, "网络请求失败！");
                    }

                });
    }

    /**
     * Continues only when statuses_code equals 10001: it sets the comment badge count, loads the
     * cover with Glide, fills title and summary, and only then requests the options, so options
     * are never loaded for a topic whose detail was refused. Any other code shows the
     * network-failure toast.
     */
    private void setData(DataBeanObj bean2) {
        if (bean2.getStatuses_code() == 10001) {
            if(bean2.getData().getTargetId() != null){
                isRedPacket = true;
            }else{
                isRedPacket = false;
            }

            iv_comments.setMessageNum(bean2.getData().getCommentCount());
            Glide.with(this)
                    .load(bean2.getData().getCover())
                    .into(iv_pic);
            tv_title.setText(bean2.getData().getTitle());
            tv_description.setText(bean2.getData().getSummary());
            requestData();
        } else {
            ToastTools.showToast(this, "网络请求失败！");
        }
    }

    /**
     * Sends the chosen ids as a JSON body with one key, option, holding an array such as [12, 15],
     * encoded with the device default charset; an empty selection still sends an empty array.
     */
    protected void submitAnswers(List<Long> ids) {
        JSONObject json = new JSONObject();
        JSONArray ary = new JSONArray();
        for (int i = 0; i < ids.size(); i++) {
            ary.add(ids.get(i));
        }
        json.put("option", ary);
        StringEntity entity = new StringEntity(json.toString(),
                Charset.defaultCharset().displayName());
        MyHttpClient.getInstance().post(VoteActivity.this,
                "http://api.autonews.example/attitude/vote",
                entity,
                new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                            byte[] responseBody) {
                        String json = new String(responseBody);
                        // On statuses_code 10001 it posts "vote:" plus the launch position (for
                        // position 3, "vote:3"), opens SettingWebView with the topic's web URL,
                        // title, id and whether it has a target id, then finishes so back does not
                        // return to this form.
                        if (GsonUtil.resolveJson(json, "statuses_code") ==
                                10001) {
                            EventBus.getDefault().post("vote:"+position);
                            Intent intent = new Intent(getApplicationContext(),
                                    SettingWebView.class);
                            intent.putExtra("url", bean.getData().getWebUrl());
                            intent.putExtra("title", bean.getData().getTitle());
                            intent.putExtra("isvote", bean.getData().getTargetId() != null);
                            intent.putExtra("infoid", bean.getData().getId());
                            intent.putExtra("votetitle",bean.getData().getTitle());
                            startActivity(intent);
                            finish();
                        } else {
                            ToastTools.showToast(VoteActivity.this, "添加投票失败！");
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                            byte[] responseBody, Throwable error) {
                        ToastTools.showToast(VoteActivity.this, "添加投票失败！");
                    }
                });
    }

    /**
     * Loads the vote options for infoid; with statuses_code 10001 the options replace list and a
     * fresh VoteAdapter is set, otherwise the screen is left unchanged. A network failure shows
     * the options-failure toast.
     */
    private void requestData() {
        MyHttpClient.getInstance().sendGet(
                "http://api.autonews.example/attitude/option?id=" + infoid,
                new AsyncHttpResponseHandler() {

                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                            byte[] responseBody) {
                        String json = new String(responseBody);
                        DataListBean bean = GsonUtil.GsonToBean(json,
                                DataListBean.class);
                        if (bean.getStatuses_code() == 10001) {
                            list = bean.getData();
                            lv.setAdapter(new VoteAdapter(VoteActivity.this,
                                    list));
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                            byte[] responseBody, Throwable error) {
                        ToastTools.showToast(VoteActivity.this, "投票选项请求失败！");
                    }
                });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        // position 0 is the header view
        if (position == 0) {
            return;
        }
        // Views carrying no VoteAdapter holder as their tag are skipped, so only adapter rows
        // toggle.
        VoteAdapter.ViewHolder holder = (VoteAdapter.ViewHolder) view.getTag();
        if (holder == null) {
            return;
        }
        holder.cb.toggle();
        // The key is position - 1 so it matches the option index the vote button reads: tapping
        // the second option arrives as position 2 and stores index 1.
        VoteAdapter.getIsSelected().put(position-1, holder.cb.isChecked());
    }

    @Override
    public void onClick(View v) {
        // Back closes the screen. Sharing and commenting both need bean, and commenting also needs
        // a non-empty stored user id, otherwise a login toast appears; the comment screen receives
        // the topic id, its title and type 5.
        int viewId = v.getId();
        if (viewId == R.id.iv_back) {
            finish();
        } else if (viewId == R.id.iv_share) {
            showShare();
        } else if (viewId == R.id.iv_comments || viewId == R.id.et_comments) {
              if(StringUtils.isEmpty(Preference.getUserid())){
                  ToastTools.showToast(VoteActivity.this, "请先登录！");
                  return;
              }
              if (bean == null) {
                  return;
              }
                Intent intent = new Intent(this,PicturesCommentsActivity.class);
                intent.putExtra("id",infoid);
                intent.putExtra("title",bean.getData().getTitle());
                intent.putExtra("type",5);
                startActivity(intent);
        }
    }
    /**
     * Hands the topic data to OauthShareLogin.share; does nothing until the detail has loaded.
     */
    public void showShare() {
        if (bean == null) {
            return;
        }
        OauthShareLogin.share(bean.getData());
    }

    @Override
    protected void onDestroy() {
        // Unregisters before super.onDestroy, pairing with the registration in initData.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
