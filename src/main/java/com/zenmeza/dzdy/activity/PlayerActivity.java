/*
 * Shows one video or live item: it reads an id and a live flag from the launching Intent, fetches
 * the detail record over HTTP, fills the title, time, summary, author row and related-video strip,
 * and starts playback. initView wires the listeners, builds the player controller, then sends the
 * request. The comment, share, follow and subscribe actions all read the bean or videoDetail
 * fields that the reply sets. The follow state lives in isFollow, is seeded from the record and is
 * flipped only after a successful request. Picking a related video relaunches this activity for
 * that id and closes the current one.
 */
package com.zenmeza.dzdy.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.bumptech.glide.Glide;
import com.alvonix.R;
import com.alvonix.bean.BaseBean;
import com.alvonix.bean.VideoBean;
import com.alvonix.bean.VideoDetailBean;
import com.alvonix.http.MyHttpClient;
import com.alvonix.widget.ShareDialogFragment;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zenmeza.dzdy.adapter.VideoHorizontalScrollViewAdapter;
import com.zenmeza.dzdy.fragment.SubscribeFragment;
import com.zenmeza.dzdy.tool.Preference;
import com.zenmeza.dzdy.tool.StringUtils;
import com.zenmeza.dzdy.tool.ToastTools;
import com.zenmeza.dzdy.util.TimeFormater;
import com.zenmeza.dzdy.util.json.GsonUtil;
import com.zenmeza.dzdy.view.CircleImageView;
import com.zenmeza.dzdy.view.FlowLayout;
import com.zenmeza.dzdy.view.MyHorizontalScrollViewVideo;
import com.zenmeza.dzdy.view.PointImageView;

import cz.msebera.android.httpclient.Header;

import xyz.doikki.videocontroller.StandardVideoController;
import xyz.doikki.videocontroller.component.CompleteView;
import xyz.doikki.videocontroller.component.ErrorView;
import xyz.doikki.videocontroller.component.GestureView;
import xyz.doikki.videocontroller.component.PrepareView;
import xyz.doikki.videocontroller.component.TitleView;
import xyz.doikki.videocontroller.component.VodControlView;
import xyz.doikki.videoplayer.player.BaseVideoView;
import xyz.doikki.videoplayer.player.VideoView;
import xyz.doikki.videoplayer.util.L;

/**
 * Serves both as the click listener for its own views and as the item listener for the
 * related-video strip, so onClick is overloaded for the two callbacks.
 */
public class PlayerActivity extends BaseVideoActivity<VideoView> implements View.OnClickListener, MyHorizontalScrollViewVideo.OnItemClickListener {

    private TextView tv_time;//时间
    private TextView tv_title;//标题
    private TextView tv_name;
    private TextView tv_introduce;
    private FlowLayout flowlayout_tags;
    private CircleImageView circle_avatar;
    private TextView tv_follow;
    private ImageView iv_collect;
    private ImageView iv_share;
    private TextView tv_comments_num;

    private PointImageView iv_comments;

    private TextView et_comments;
    private ImageView iv_back;
    private RelativeLayout rlayPlayer;
    /**
     * Decides which follow endpoint requestFollow calls and is flipped only on a successful reply.
     */
    private boolean isFollow = false;
    MyHorizontalScrollViewVideo mHorizontalScrollView;
    private VideoHorizontalScrollViewAdapter mAdapter;
    private LinearLayout ll_bottom;
    private RelativeLayout rl_toolbar;
    private RelativeLayout rl_userinfo;
    /**
     * Set only in setData, so it stays null until a detail reply with the success code arrives;
     * the comment and follow handlers return early while it is null.
     */
    VideoDetailBean.VideoDetail videoDetail;
    /**
     * Id from the launching Intent, 0 when the extra is missing; it goes into the detail URL and
     * into the comments Intent.
     */
    private long infoid;
    /**
     * Chooses the live or the video detail endpoint and is passed on unchanged when a related
     * video is opened.
     */
    private boolean isLive =false;
    /**
     * Assigned as soon as any reply body is parsed, before its status code is checked, so it can
     * be non-null while videoDetail is still null.
     */
    private VideoDetailBean bean;
    private TextView tv_subscribe;
    SubscribeFragment subscribeFragment;
    private View viewline1,viewline2;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_player;
    }

    @Override
    protected void initView() {
        super.initView();
        mVideoView = findViewById(R.id.player);
        mHorizontalScrollView = findViewById(R.id.id_horizontalScrollView);
        tv_time = findViewById(R.id.tv_time);
        tv_title = findViewById(R.id.tv_title);
        ll_bottom = findViewById(R.id.ll_bottom);
        rl_toolbar = findViewById(R.id.rl_toolbar);
        tv_name = findViewById(R.id.tv_name);
        tv_introduce = findViewById(R.id.tv_introduce);
        flowlayout_tags = findViewById(R.id.flowlayout_tags);
        circle_avatar = findViewById(R.id.circle_avatar);
        tv_follow = findViewById(R.id.tv_follow);
        rl_userinfo = findViewById(R.id.rl_userinfo);
        viewline1 = findViewById(R.id.viewline1);
        viewline2 = findViewById(R.id.viewline2);
        iv_collect = findViewById(R.id.iv_collect);
        iv_share = findViewById(R.id.iv_share);
        tv_comments_num = findViewById(R.id.tv_comments_num);
        iv_back = findViewById(R.id.iv_back);
        iv_comments = findViewById(R.id.iv_comments);
        et_comments = findViewById(R.id.et_comments);
        tv_subscribe = findViewById(R.id.tv_subscribe);
        // The collect button is hidden and gets no listener in setListener.
        iv_collect.setVisibility(View.GONE);
        setListener();
        // Order matters: initParams must create titleView and attach the controller before
        // initData, because the reply handler calls initVideo, which sets the title on titleView.
        initParams();
        initData();
    }

    protected void setListener() {
        tv_follow.setOnClickListener(this);
        iv_share.setOnClickListener(this);
        iv_back.setOnClickListener(this);
        iv_comments.setOnClickListener(this);
        et_comments.setOnClickListener(this);
        circle_avatar.setOnClickListener(this);
        tv_subscribe.setOnClickListener(this);
        mHorizontalScrollView.setOnItemClickListener(this);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // A missing extra yields id 0 and isLive false, so the request still goes out, to the
        // video detail endpoint.
        infoid = getIntent().getLongExtra("infoid", 0);
        isLive = getIntent().getBooleanExtra("isLive",false);
        String url  = isLive?"http://api.videoapp.example/live/contentDetail?id=" + infoid :"http://api.videoapp.example/video/detail?id=" + infoid;
        MyHttpClient.getInstance().sendGet(url, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // The body is decoded with the platform default charset.
                String json = new String(responseBody);
                bean = GsonUtil.GsonToBean(json, VideoDetailBean.class);
                // Any status code other than 10001 is treated as failure: a toast is shown and the
                // screen is neither filled nor played.
                if (bean.getStatuses_code() != 10001) {
                    ToastTools.showToast(PlayerActivity.this, "视频详情获取失败！");
                    return;
                }
                setData(bean);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // On a transport failure the error's text is shown before the message; nothing is
                // retried.
                ToastTools.showToast(PlayerActivity.this, error.toString() + "视频详情获取失败！");
            }
        });
    }

    private void setData(VideoDetailBean bean) {
        videoDetail = bean.getData();
        // Seeds the follow state from the server so the first tap calls the right endpoint.
        isFollow = videoDetail.isAttention();
        tv_title.setText(videoDetail.getTitle());
        tv_time.setText(TimeFormater.when(videoDetail.getAddTime()));
        iv_comments.setMessageNum(videoDetail.getCommentCount());
        tv_introduce.setText(videoDetail.getSummary());
        String nickname = videoDetail.getNickname();
        String avatar = videoDetail.getAvatar();
        // The subscribe button appears only when activityStatus is 1; otherwise INVISIBLE keeps
        // its space in the layout instead of collapsing it.
        tv_subscribe.setVisibility(bean.getData().getActivityStatus() == 1?View.VISIBLE:View.INVISIBLE);

        // The author row and its two divider lines are shown only when both nickname and avatar
        // are non-empty; for example, a nickname with an empty avatar hides all three.
        if (!TextUtils.isEmpty(nickname) && !TextUtils.isEmpty(avatar)){
            rl_userinfo.setVisibility(View.VISIBLE);
            viewline1.setVisibility(View.VISIBLE);
            viewline2.setVisibility(View.VISIBLE);
        }else{
            rl_userinfo.setVisibility(View.GONE);
            viewline1.setVisibility(View.GONE);
            viewline2.setVisibility(View.GONE);
        }
        // Name and avatar are still bound even when the row is hidden.
        tv_name.setText(nickname);
        Glide.with(this).load(avatar).into(circle_avatar);
        if (videoDetail.isAttention()) {
            tv_follow.setText("已关注");
        } else {
            tv_follow.setText("关注");
        }
        // Playback starts as soon as the detail arrives, using the record's route as the stream
        // URL.
        initVideo(videoDetail.getTitle(),videoDetail.getRoute());
        // A null or empty related list hides the strip; otherwise a new adapter is built and
        // handed over together with the list size.
        if(videoDetail.getRelatedVideo() == null || videoDetail.getRelatedVideo().size() ==0){
            mHorizontalScrollView.setVisibility(View.GONE);
        }else{
            mHorizontalScrollView.setVisibility(View.VISIBLE);
            mAdapter = new VideoHorizontalScrollViewAdapter(PlayerActivity.this, videoDetail.getRelatedVideo());
            mHorizontalScrollView.initDatas(mAdapter,videoDetail.getRelatedVideo().size());
        }
    }

    /**
     * Called once for each successful detail reply; it sets the title and URL, adds the state
     * listener and starts the player at once.
     */
    private void initVideo(String title, String s) {
        titleView.setTitle(title);
        mVideoView.setUrl(s);
        mVideoView.addOnStateChangeListener(mOnStateChangeListener);
        mVideoView.start();
    }

    /**
     * Created in initParams and kept so the title can be set after the asynchronous reply.
     */
    private TitleView titleView;

    /**
     * Builds a controller with preparing, completion, error, title, on-demand control bar and
     * gesture components, then attaches it to mVideoView, which initView must have found first.
     */
    private void initParams() {
        StandardVideoController controller = new StandardVideoController(this);
        controller.setEnableOrientation(true);
        PrepareView prepareView = new PrepareView(this);//准备播放界面
        prepareView.setClickStart();
        controller.addControlComponent(prepareView);
        controller.addControlComponent(new CompleteView(this));//自动完成播放界面
        controller.addControlComponent(new ErrorView(this));//错误界面
        titleView = new TitleView(this);
        controller.addControlComponent(titleView);//标题栏
        controller.addControlComponent(new VodControlView(this));//点播控制条
        controller.addControlComponent(new GestureView(this));//滑动控制视图
        controller.setCanChangePosition(true);//不是直播
        mVideoView.setVideoController(controller);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Only a player still in the preparing state is released here; in any other state this
        // override leaves the player as it is after super.onPause().
        if (mVideoView.getCurrentPlayState() == VideoView.STATE_PREPARING)
            mVideoView.release();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.tv_follow) {
            // Following needs a stored user id; without one only a toast is shown, unlike
            // subscribe, which opens the login screen.
            if(StringUtils.isEmpty(Preference.getUserid())){
                ToastTools.showToast(getApplicationContext(), "请先登录!");
            } else {
                requestFollow();
            }
        } else if (id == R.id.iv_share) {
            showShare();
        } else if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.iv_comments) {
            // Both comment entries need the loaded record for its title; they pass the same id,
            // title and type 3, and the text field adds isshow true.
            if (videoDetail == null) {
                return;
            }
            Intent intent = new Intent(PlayerActivity.this, PicturesCommentsActivity.class);
            intent.putExtra("id", infoid);
            intent.putExtra("title", bean.getData().getTitle());
            intent.putExtra("type", 3);
            startActivity(intent);
        } else if (id == R.id.et_comments) {
            if (videoDetail == null) {
                return;
            }
            Intent intent_c = new Intent(PlayerActivity.this, PicturesCommentsActivity.class);
            intent_c.putExtra("id", infoid);
            intent_c.putExtra("title", bean.getData().getTitle());
            intent_c.putExtra("type", 3);
            intent_c.putExtra("isshow", true);
            startActivity(intent_c);
        } else if (id == R.id.circle_avatar) {
            // no action
        } else if (id == R.id.tv_subscribe) {
            if(isLogin()){
                subscribeFm(getSupportFragmentManager());
            }
        }
    }

    /**
     * Item callback from the related strip: position indexes the same list that setData handed to
     * the adapter.
     */
    @Override
    public void onClick(View view, int position) {
        Intent intent = new Intent();
        // Each related entry is cast to VideoBean; the new screen inherits this screen's isLive
        // flag.
        intent.putExtra("infoid", ((VideoBean) videoDetail.getRelatedVideo().get(position)).getId());
        intent.putExtra("isLive",isLive);
        intent.setClass(this, PlayerActivity.class);
        startActivity(intent);
        // Finishing here replaces the current player with the new one instead of stacking another
        // screen on top.
        finish();
    }
    /**
     * Returns true when a user id is stored; otherwise it opens the pre-login screen with a slide
     * transition and returns false.
     */
    private boolean isLogin(){
        if(StringUtils.isEmpty(Preference.getUserid())){
            Intent intent = new Intent(PlayerActivity.this, PreLoginActivity.class);
            startActivity(intent);
            overridePendingTransition(R.anim.translate_in_right, R.anim.translate_out_left);
            return false;
        }
        return  true;
    }
    private void subscribeFm(FragmentManager fm) {
        String tag = "subscribe_dialog";
        // Any dialog already shown under this tag is removed first, so a repeated tap does not
        // leave an older copy attached.
        Fragment prev = fm.findFragmentByTag(tag);
        if (prev != null) {
            fm.beginTransaction().remove(prev).commit();
        }
        Bundle bundle = new Bundle();
        // The activity title and cover take priority, and the video's own are the fallback; for
        // example, an empty activity title with video title T sends T.
        bundle.putString("title", TextUtils.isEmpty(bean.getData().getActivityTitle())?bean.getData().getTitle():bean.getData().getActivityTitle());
        bundle.putString("cover", TextUtils.isEmpty(bean.getData().getActivityCover())?bean.getData().getCover():bean.getData().getActivityCover());
        bundle.putLong("id", bean.getData().getId());
        subscribeFragment = new SubscribeFragment();
        subscribeFragment.setArguments(bundle);
        subscribeFragment.show(fm, tag);
    }
    private void share(FragmentManager fm) {
        // Reads from bean without a null check of its own; showShare makes that check before
        // calling.
        String shareUrl = bean.getData().getShareUrl();
        String cover = bean.getData().getCover();
        String title = bean.getData().getTitle();
        String tag = "moment_share_dialog";
        Fragment prev = fm.findFragmentByTag(tag);
        if (prev != null) {
            fm.beginTransaction().remove(prev).commit();
        }
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("content", title);
        bundle.putString("image", cover);
        bundle.putString("url", shareUrl);
        // The view count is sent as text; the type value 2 and the dialog tag are fixed for this
        // screen.
        bundle.putString("pv", bean.getData().getPv() + "");
        bundle.putInt("type", 2);
        ShareDialogFragment fragment = new ShareDialogFragment();
        fragment.setArguments(bundle);
        fragment.show(fm, tag);
    }

    /**
     * 分享弹窗
     */
    private void showShare() {
        // Nothing happens until a detail reply has been parsed.
        if (bean == null) {
            return;
        }
        share(getSupportFragmentManager());
    }

    /**
     * 关注请求
     */
    private void requestFollow() {
        if (videoDetail == null) {
            return;
        }
        // isFollow picks the endpoint: true sends the cancel request, false the follow request,
        // and both send the author id as attentionId.
        String url = isFollow?"http://api.videoapp.example/attention/cancel":"http://api.videoapp.example/attention";
        RequestParams params = new RequestParams();
        params.put("attentionId", bean.getData().getAuthorId());
        MyHttpClient.getInstance().sendPost(url, params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String json = new String(responseBody);
                BaseBean entity = GsonUtil.GsonToBean(json, BaseBean.class);
                // Only a reply with code 10001 flips the label and isFollow; for example, with
                // isFollow true, success resets the label to the follow text and sets isFollow
                // false. Any other code, or a failure, leaves both unchanged.
                if (entity.getStatuses_code() == 10001) {
                    if(isFollow){
                        tv_follow.setText("关注");
                        isFollow = false;
                    }else{
                        tv_follow.setText("已关注");
                        isFollow = true;
                    }
                } else {
                    ToastTools.showToast(PlayerActivity.this, "网络请求失败！");
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                ToastTools.showToast(PlayerActivity.this, "网络请求失败！");
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }

    private final int REQUEST_WRITE = 0X1;

    /**
     * Whenever playback enters the playing state, logs the video's width and height; player-state
     * changes are ignored.
     */
    private BaseVideoView.OnStateChangeListener mOnStateChangeListener = new BaseVideoView.SimpleOnStateChangeListener() {
        @Override
        public void onPlayStateChanged(int playState) {
            if (playState == VideoView.STATE_PLAYING) {
                // Index 0 holds the width and index 1 the height.
                int[] videoSize = mVideoView.getVideoSize();
                L.d("视频宽：" + videoSize[0]);
                L.d("视频高：" + videoSize[1]);
            }
        }

        @Override
        public void onPlayerStateChanged(int playerState) {

        }
    };

}
