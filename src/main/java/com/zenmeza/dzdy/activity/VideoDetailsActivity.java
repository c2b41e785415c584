/*
 * Shows one video's detail page. It reads an id and a live-replay flag from the launching Intent,
 * fetches the detail JSON over HTTP and fills the title, time, summary, author row, follow label,
 * comment badge and related-video strip from the parsed bean, then plays the returned route in the
 * embedded player. The fetched bean is the shared state: follow, share, comments and download all
 * check it before acting, because it stays null until a response arrives. Downloading goes through
 * a confirm dialog, a write-storage permission check on API 23 and up, and then a proxied URL.
 * Tapping a related video relaunches this same screen with that item's id and finishes the current
 * one.
 */
package com.zenmeza.dzdy.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.alvonix.R;
import com.alvonix.bean.BaseBean;
import com.alvonix.bean.VideoBean;
import com.alvonix.bean.VideoDetailBean;
import com.alvonix.http.MyHttpClient;
import com.alvonix.widget.ShareDialogFragment;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zenmeza.dzdy.adapter.VideoHorizontalScrollViewAdapter;
import com.zenmeza.dzdy.app.AppApplication;
import com.zenmeza.dzdy.tool.HttpTool;
import com.zenmeza.dzdy.tool.Options;
import com.zenmeza.dzdy.tool.Preference;
import com.zenmeza.dzdy.tool.ScreenSizeUtil;
import com.zenmeza.dzdy.tool.StringUtils;
import com.zenmeza.dzdy.tool.ToastTools;
import com.zenmeza.dzdy.util.TimeFormater;
import com.zenmeza.dzdy.util.json.GsonUtil;
import com.zenmeza.dzdy.view.CircleImageView;
import com.zenmeza.dzdy.view.CommonDialog;
import com.zenmeza.dzdy.view.FlowLayout;
import com.zenmeza.dzdy.view.MyHorizontalScrollViewVideo;
import com.zenmeza.dzdy.view.PointImageView;
import com.belsafen.library.BelsaFen;
import com.belsafen.library.utils.BelsaFenUtils;

import cz.msebera.android.httpclient.Header;

/**
 * Implements the item-click callback for the related-video strip and the network-change callbacks
 * that the player reports to this activity.
 */
public class VideoDetailsActivity extends BaseVideoActivity implements MyHorizontalScrollViewVideo.OnItemClickListener, BelsaFen.OnNetChangeListener {

    /**
     * Image display options for the author avatar. They are assigned in initData and read by
     * setData, which only runs from the detail request's success callback.
     */
    DisplayImageOptions options;
    protected ImageLoader imageLoader = ImageLoader.getInstance();
    private VideoHorizontalScrollViewAdapter mAdapter;
    MyHorizontalScrollViewVideo mHorizontalScrollView;
    private TextView tv_time, tv_title, tv_name, tv_introduce, tv_follow, tv_comments_num;
    private CircleImageView circle_avatar;
    private ImageView iv, iv_share, iv_back, iv_collect;
    private PointImageView iv_comments;
    private FlowLayout flowlayout_tags;
    private LinearLayout ll_bottom;
    private TextView et_comments;//评论输入框
    private RelativeLayout rlayPlayer;

    /**
     * Holds the most recent parsed detail response. It is assigned before its status code is
     * checked, so it can be non-null even when setData never ran.
     */
    private VideoDetailBean bean;
    /**
     * Id of the video being shown; it is 0 when the Intent carries no "infoid" extra.
     */
    private long infoid;
    /**
     * Set only in setData; the related-item click handler reads its related list by position.
     */
    VideoDetailBean.VideoDetail videoDetail;
    private String title;
    private View viewline1, viewline2;
    private RelativeLayout rl_toolbar, rl_userinfo;
    /**
     * Seeded from the server's attention flag in setData and flipped only after a follow request
     * succeeds, so it decides which endpoint the next requestFollow call posts to.
     */
    private boolean isFollow = false;
    /**
     * Chooses the detail endpoint in initData and is forwarded unchanged when a related video is
     * opened.
     */
    private boolean isLive = false; //是否直播精选回顾

    /**
     * Request code that onRequestPermissionsResult matches to resume the download after the
     * storage permission dialog.
     */
    private final int REQUEST_WRITE = 1;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_video_details_2;
    }

    @Override
    protected BelsaFen initPlayer() {
        // Configures the player as non-live, with network-change detection turned on and this
        // activity as listener, and fitParent scaling; the prepared, complete, info and error
        // callbacks do nothing.
        BelsaFen player = (BelsaFen) findViewById(R.id.player);
        player.setLive(false)
                .setNetChangeListener(true)
                .setOnNetChangeListener(this)
                .setScaleType("fitParent")
                .setPlayerWH(0, player.getMeasuredHeight())
                .onPrepared(() -> {
                })
                .onComplete(() -> {
                })
                .onInfo((what, extra) -> {
                })
                .onError((what, extra) -> {
                });
        return player;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mHorizontalScrollView = (MyHorizontalScrollViewVideo) findView(R.id.id_horizontalScrollView);
        tv_time = (TextView) findView(R.id.tv_time);
        tv_title = (TextView) findView(R.id.tv_title);
        ll_bottom = (LinearLayout) findView(R.id.ll_bottom);
        rl_toolbar = (RelativeLayout) findView(R.id.rl_toolbar);
        tv_name = (TextView) findView(R.id.tv_name);
        tv_introduce = (TextView) findView(R.id.tv_introduce);
        flowlayout_tags = (FlowLayout) findView(R.id.flowlayout_tags);
        circle_avatar = (CircleImageView) findView(R.id.circle_avatar);
        tv_follow = (TextView) findView(R.id.tv_follow);
        rl_userinfo = (RelativeLayout) findView(R.id.rl_userinfo);

        viewline1 = (View) findView(R.id.viewline1);
        viewline2 = (View) findView(R.id.viewline2);

        iv_collect = (ImageView) findView(R.id.iv_collect);
        iv_share = (ImageView) findView(R.id.iv_share);
        tv_comments_num = (TextView) findView(R.id.tv_comments_num);
        iv_back = (ImageView) findView(R.id.iv_back);
        iv_comments = (PointImageView) findView(R.id.iv_comments);
        et_comments = (TextView) findView(R.id.et_comments);

        // 隐藏收藏按钮
        iv_collect.setVisibility(View.GONE);//收藏

        // The player container is optional in the layout. When present, its height is set to
        // screen width times 0.5625 (9/16), so a 720 px wide screen gives a 405 px tall 16:9 area.
        rlayPlayer = (RelativeLayout) this.findViewById(R.id.rl_super_video_layout);
        if(null != rlayPlayer) {
            RelativeLayout.LayoutParams linearParams = (RelativeLayout.LayoutParams) rlayPlayer.getLayoutParams();
            linearParams.height = (int) ((float) BelsaFenUtils.getScreenWidth(this) * 0.5625F);
            rlayPlayer.setLayoutParams(linearParams);
        }

    }

    @Override
    protected void initData(Intent intent, Bundle savedInstanceState) {
        options = Options.getListOptions();
        // Both extras fall back to defaults, 0 and false, when the caller omits them.
        infoid = intent.getLongExtra("infoid", 0);
        isLive = intent.getBooleanExtra("isLive", false);
        String mUrl = "";

        // The live flag selects which of the two detail endpoints is queried with the same id.
        if (isLive) {
            //直播精选回顾
            mUrl = "http://api.carvideo.example/live/contentDetail?id=" + infoid;
        } else {
            //推荐或者炫车里的视频
            mUrl = "http://api.carvideo.example/video/detail?id=" + infoid;
        }
        MyHttpClient.getInstance().sendGet(mUrl,
                new AsyncHttpResponseHandler() {

                    @Override
                    public void onSuccess(int i, Header[] headers, byte[] bytes) {
                        // Converts the body with the platform default charset before the JSON is
                        // parsed into VideoDetailBean.
                        String data = new String(bytes);
                        bean = GsonUtil.GsonToBean(data, VideoDetailBean.class);
                        // Any status code other than 10001 shows a failure toast and skips
                        // setData, leaving the views empty.
                        if (bean.getStatuses_code() != 10001) {
                            ToastTools.showToast(VideoDetailsActivity.this, "视频详情获取失败！");
                            return;
                        }
                        setData(bean);
                    }

                    @Override
                    public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                        // The toast prefixes the exception text to the failure message.
                        ToastTools.showToast(VideoDetailsActivity.this, throwable.toString()+"视频详情获取失败！");
                    }
                });

        //点击右下角下载按钮
        player.getIvDownload().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bean == null || bean.getData() == null || TextUtils.isEmpty(bean.getData().getRoute())) {
                    ToastTools.showToast(VideoDetailsActivity.this, "下载失败！");
                    return;
                }
                show();


            }

        });
    }

    /**
     * Asks for confirmation before downloading. On API 23 and up without write access it requests
     * the permission and leaves the rest to onRequestPermissionsResult; otherwise it downloads at
     * once. The cancel listener does nothing.
     */
    private void show() {
        new CommonDialog(VideoDetailsActivity.this, "确定下载视频?",
                "确定", new CommonDialog.DialogClickListener() {

            @Override
            public void onClick(CommonDialog dialog) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (ContextCompat.checkSelfPermission(VideoDetailsActivity.this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(VideoDetailsActivity.this, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_WRITE);
                    } else {
                        doTest();
                    }
                } else {
                    doTest();
                }
            }

        },"取消", new CommonDialog.DialogClickListener() {

            @Override
            public void onClick(CommonDialog dialog) {
            }

        }).show();
    }

    @Override
    protected void setListener() {
        // Each view registers the activity itself, and onViewClick branches on the view id.
        tv_follow.setOnClickListener(this);
        iv_share.setOnClickListener(this);
        iv_back.setOnClickListener(this);
        iv_comments.setOnClickListener(this);
        et_comments.setOnClickListener(this);
        circle_avatar.setOnClickListener(this);
        // The related strip uses the separate position-based onClick below.
        mHorizontalScrollView.setOnItemClickListener(this);
    }

    @Override
    protected void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.tv_follow://添加关注
                // An empty stored user id counts as logged out, so only a toast is shown and no
                // request is sent.
                if (StringUtils.isEmpty(Preference.getUserid())) {
                    ToastTools.showToast(getApplicationContext(), "请先登录!");
                } else {
                    requestFollow();
                }
                break;
            case R.id.iv_share://转发分享
                showShare();
                break;
            case R.id.iv_back://返回（关闭当前界面）
                finish();
                break;
            case R.id.iv_comments://跳转到评论界面
                // Both comment entries need the loaded title, so they do nothing until the detail
                // has arrived.
                if (bean == null || bean.getData() == null) {
                    break;
                }
                Intent commentsIntent = new Intent(VideoDetailsActivity.this, PicturesCommentsActivity.class);
                commentsIntent.putExtra("id", infoid);
                commentsIntent.putExtra("title", bean.getData().getTitle());
                // Both entries send the same id, title and type; only the input-box entry adds
                // isshow=true.
                commentsIntent.putExtra("type", 3);
                startActivity(commentsIntent);
                break;
            case R.id.et_comments:
                //点击评论输入框到文本评论界面
                if (bean == null || bean.getData() == null) {
                    break;
                }
                Intent intent = new Intent(VideoDetailsActivity.this, PicturesCommentsActivity.class);
                intent.putExtra("id", infoid);
                intent.putExtra("title", bean.getData().getTitle());
                intent.putExtra("type", 3);
                intent.putExtra("isshow", true);
                startActivity(intent);
                break;
        }
    }

    /**
     * 发送关注和取消关注请求
     */
    private void requestFollow() {
        // Unfollow or follow endpoint is picked from the current isFollow; the request is dropped
        // if no detail is loaded yet.
        String url = "";
        if (isFollow) {
            // 关注状态--》取消关注
            url = "http://api.carvideo.example/attention/cancel";
        } else {
            // 关注
            url = "http://api.carvideo.example/attention";
        }
        if (bean == null || bean.getData() == null) {
            return;
        }
        RequestParams params = new RequestParams();
        // Posts the video author's id as attentionId.
        params.put("attentionId", bean.getData().getAuthorId());
        // The loading dialog shown here is hidden in onFinish, which runs after either success or
        // failure.
        showLoadingDialog(false);
        MyHttpClient.getInstance().sendPost(url, params,
                new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int i, Header[] headers, byte[] bytes) {
                        String data = new String(bytes);
                        // This local bean shadows the detail field; only its status code is used.
                        BaseBean bean = GsonUtil.GsonToBean(data, BaseBean.class);
                        if (bean.getStatuses_code() == 10001) {
                            // Label and flag flip together, so a second tap sends the opposite
                            // request.
                            if (isFollow) {
                                tv_follow.setText("关注");
                                isFollow = false;
                            } else {
                                tv_follow.setText("已关注");
                                isFollow = true;
                            }
                        } else {
                            ToastTools.showToast(VideoDetailsActivity.this, "网络请求失败！");
                        }
                    }

                    @Override
                    public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                        ToastTools.showToast(VideoDetailsActivity.this, "网络请求失败！");
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        hideLoadingDialog(false);
                    }
                });
    }

    //设置展示的数据
    private void setData(VideoDetailBean bean) {
        videoDetail = bean.getData();
        // Follow state comes from the server response, which keeps requestFollow's endpoint choice
        // in step with the label set below.
        isFollow = videoDetail.isAttention();
        tv_title.setText(videoDetail.getTitle());
        tv_time.setText(TimeFormater.when(videoDetail.getAddTime()));
        iv_comments.setMessageNum(videoDetail.getCommentCount());
        tv_introduce.setText(videoDetail.getSummary());//视频简介

        //用户信息
        String authorname = videoDetail.getNickname();
        String avatar = videoDetail.getAvatar();
        // The author row and both divider lines are hidden when either the nickname or the avatar
        // is empty, and shown otherwise.
        if (TextUtils.isEmpty(authorname) || TextUtils.isEmpty(avatar)) {
            //隐藏
            rl_userinfo.setVisibility(View.GONE);
            viewline1.setVisibility(View.GONE);
            viewline2.setVisibility(View.GONE);
        } else {
            rl_userinfo.setVisibility(View.VISIBLE);
            viewline1.setVisibility(View.VISIBLE);
            viewline2.setVisibility(View.VISIBLE);
        }
        // Name and avatar are filled even when the row is hidden.
        tv_name.setText(authorname);//作者名称
        imageLoader.displayImage(avatar, circle_avatar, options);
        if (videoDetail.isAttention()) {
            tv_follow.setText("已关注");
        } else {
            tv_follow.setText("关注");
        }

        //设置播放视频
        initVideo(videoDetail.getRoute(), videoDetail.getTitle());

        // The related strip is shown only for a non-null list with at least one item, and the
        // adapter receives the list size.
        if (null != videoDetail.getRelatedVideo() && videoDetail.getRelatedVideo().size() != 0) {
            mHorizontalScrollView.setVisibility(View.VISIBLE);
            mAdapter = new VideoHorizontalScrollViewAdapter(VideoDetailsActivity.this, videoDetail.getRelatedVideo());
            mHorizontalScrollView.initDatas(mAdapter, videoDetail.getRelatedVideo().size());
        } else {
            mHorizontalScrollView.setVisibility(View.GONE);
        }

    }

    /**
     * 设置视频介绍关键词
     */
    private void setKeyData(String keyword) {
        // Splits the keyword string with StringUtils.convertStrToArray and adds one styled,
        // clickable tag per piece, all sharing one margin params object. Views are appended to
        // whatever the layout already holds; an empty keyword hides the layout instead.
        if (TextUtils.isEmpty(keyword)) {
            flowlayout_tags.setVisibility(View.GONE);
        } else {
            flowlayout_tags.setVisibility(View.VISIBLE);
            String[] keys = StringUtils.convertStrToArray(keyword);
            ViewGroup.MarginLayoutParams params = getmarginLayout();
            for (int i = 0; i < keys.length; i++) {
                TextView txtView = getTxtView();
                txtView.setText(keys[i]);
                txtView.setLayoutParams(params);
                flowlayout_tags.addView(txtView, params);
                txtView.setOnClickListener(new CustomListener(keys[i]));
            }
        }
    }

    //初始化视频控件,设置要播放的视频URL
    private void initVideo(String videourl, String videoTitle) {
        // The title is set before play is called on the same player chain.
        player.setTitle(videoTitle)
                .play(videourl);
    }

    /**
     * Each tag gets its own listener instance, so a click searches for that tag's own text.
     */
    class CustomListener implements View.OnClickListener {
        private String keyWord;

        public CustomListener(String keyWord) {
            this.keyWord = keyWord;
        }

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(getApplicationContext(), SearchResultActivity.class);
            intent.putExtra("keyWord", keyWord);
            startActivity(intent);
        }
    }

    /**
     * Tag margins are 8 dp on the left and 10 dp on top, converted to pixels for the current
     * screen; right and bottom are 0.
     */
    private ViewGroup.MarginLayoutParams getmarginLayout() {
        ViewGroup.MarginLayoutParams marginLayoutParams = new ViewGroup.MarginLayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        marginLayoutParams.leftMargin = ScreenSizeUtil.fromDipToPx(this, 8);
        marginLayoutParams.rightMargin = 0;
        marginLayoutParams.topMargin = ScreenSizeUtil.fromDipToPx(this, 10);
        marginLayoutParams.bottomMargin = 0;
        return marginLayoutParams;
    }

    /**
     * Builds one gray-background tag view with 5 dp padding on every side, black text and a text
     * size of 16.
     */
    private TextView getTxtView() {
        TextView textView = new TextView(this);
        textView.setBackgroundResource(R.drawable.rect_gray_bg_key);
        textView.setPadding(ScreenSizeUtil.fromDipToPx(this, 5), ScreenSizeUtil.fromDipToPx(this, 5),
                ScreenSizeUtil.fromDipToPx(this, 5), ScreenSizeUtil.fromDipToPx(this, 5));
        textView.setTextColor(getResources().getColor(R.color.black));
        textView.setTextSize(16);
        return textView;
    }

    // 分享
    private void showShare() {
        // Sharing is ignored until a detail response has been parsed.
        if (bean == null) {
            return;
        }
        share(getSupportFragmentManager());
    }

    private void share(FragmentManager fragmentManager) {
        // The video title is used as both the share title and the share content, and the cover as
        // the share image.
        String url = bean.getData().getShareUrl();
        String ico_url = bean.getData().getCover();
        String content = bean.getData().getTitle();
        String title = bean.getData().getTitle();
        // Any dialog already shown under the same tag is removed first, so only one share dialog
        // exists at a time.
        Fragment previous = fragmentManager.findFragmentByTag("moment_share_dialog");
        if (previous != null) {
            fragmentManager.beginTransaction().remove(previous).commit();
        }

        final Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("content", content);
        bundle.putString("image", ico_url);
        bundle.putString("url", url);
        // The view count is passed as a string through concatenation with an empty string.
        bundle.putString("pv", bean.getData().getPv() + "");
        bundle.putInt("type", 2);
        ShareDialogFragment dialogFragment = new ShareDialogFragment();
        dialogFragment.setArguments(bundle);
        dialogFragment.show(fragmentManager, "moment_share_dialog");
    }

    @Override
    public void onClick(View view, int position) {
        Intent intent = new Intent();
        // Opens a fresh detail screen for the tapped related item with the same live flag.
        // Finishing here keeps the back stack from growing one screen per hop.
        intent.putExtra("infoid", ((VideoBean) videoDetail.getRelatedVideo().get(position)).getId());
        intent.putExtra("isLive", isLive);
        intent.setClass(this, VideoDetailsActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * Mobile data, disconnection and no-network each show a short toast; Wi-Fi shows nothing.
     */
    @Override
    public void onMobile() {
        Toast.makeText(this, "当前网络环境是手机网络", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onDisConnect() {
        Toast.makeText(this, "网络链接断开", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onNoAvailable() {
        Toast.makeText(this, "无网络链接", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onWifi() {
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // In landscape, the container height becomes whatever getScreenWidth returns for the
        // rotated screen.
        if (!ScreenSizeUtil.isScreenOriatationPortrait(VideoDetailsActivity.this)) {
            if (null != rlayPlayer) {
                RelativeLayout.LayoutParams linearParams = (RelativeLayout.LayoutParams) rlayPlayer.getLayoutParams();
                linearParams.height = BelsaFenUtils.getScreenWidth(VideoDetailsActivity.this);
                rlayPlayer.setLayoutParams(linearParams);
            }
        } else {
            if (null != rlayPlayer) {
                RelativeLayout.LayoutParams linearParams = (RelativeLayout.LayoutParams) rlayPlayer.getLayoutParams();
                // Back in portrait the height is recomputed with 0.5625, so a 1080 px wide screen
                // gives the same 607 px set in initView.
                linearParams.height = (int) ((float) BelsaFenUtils.getScreenWidth(VideoDetailsActivity.this) * 0.5625F);
                rlayPlayer.setLayoutParams(linearParams);
            }
        }
    }

    //通过代理地址下载当前视频
    private void doTest() {
        // Asks the application's proxy for a proxied URL of the route and hands it, with the
        // download icon view, to HttpTool. It runs only after the route check and the permission
        // path in show.
        String url = AppApplication.getProxy().getProxyUrl(bean.getData().getRoute());
        HttpTool.httpDownTest(player.getIvDownload(), this, url);
    }

    //处理权限请求回调
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Other request codes are ignored, and a denied or empty result ends the flow without any
        // message.
        if (requestCode == REQUEST_WRITE) {
            // Check if the only required permission has been granted
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                doTest();
            }
        }
    }

}
