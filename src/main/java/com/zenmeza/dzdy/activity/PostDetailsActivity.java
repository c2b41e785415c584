/*
 * Shows one post passed in through the launching intent as the header of a list whose rows are
 * that post's comments, fetched page by page over HTTP. initData binds the post into an inflated
 * item view, wires the like, comment, share, avatar and image-preview taps, then calls getList for
 * page 0. setData either replaces or appends adapter rows depending on the shared page field, and
 * onLoad stops the refresh indicators afterwards. The swipe layout's top gesture resets page to
 * zero and the list's load-more gesture increments it, while getList drops any response whose page
 * no longer matches. Likes are remembered only locally, in shared preferences keyed by post id.
 */
package com.zenmeza.dzdy.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.bumptech.glide.Glide;
import com.alvonix.R;
import com.alvonix.bean.BaseBean;
import com.alvonix.bean.CommentBean;
import com.alvonix.bean.CommentListBean;
import com.alvonix.http.MyHttpClient;
import com.alvonix.pictureselector.GlideEngine;
import com.alvonix.view.pullrefresh.ExpertXListView;
import com.alvonix.view.swipyrefreshlayout.SwipyRefreshLayout;
import com.alvonix.view.swipyrefreshlayout.SwipyRefreshLayoutDirection;
import com.alvonix.widget.ShareDialogFragment;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.zenmeza.dzdy.adapter.CommentAdapter;
import com.zenmeza.dzdy.bean.Snippet;
import com.zenmeza.dzdy.tool.ScreenSizeUtil;
import com.zenmeza.dzdy.tool.SharedPreferencesUtils;
import com.zenmeza.dzdy.tool.SkipActivity;
import com.zenmeza.dzdy.tool.ToastTools;
import com.zenmeza.dzdy.util.TimeFormater;
import com.zenmeza.dzdy.util.json.GsonUtil;
import com.zenmeza.dzdy.view.CircleImageView;
import com.zenmeza.dzdy.view.InputTextMsgDialog;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own listener for the swipe layout's directional refresh, the list's load-more, item
 * clicks and the text-input dialog callback; the interface methods onRefresh(), onItemClick and
 * process have empty bodies.
 */
public class PostDetailsActivity extends BaseActivity implements
        SwipyRefreshLayout.OnRefreshListener, ExpertXListView.IXListViewListener, View.OnClickListener,
        AdapterView.OnItemClickListener, InputTextMsgDialog.CallBack{
    private Activity context;
    private SwipyRefreshLayout swipe_refresh;
    private ExpertXListView mListView;
    private RelativeLayout rl_bottom;

    /**
     * The post read from the intent extra "bean"; every click handler, getList and share read it,
     * so it must be set before any of them run.
     */
    Snippet bean;
    /**
     * Views of the inflated header item, filled once in initData and passed to initImage and
     * requestDianZan.
     */
    private ViewHolder holder = null;

    /**
     * Horizontal space removed from the screen width before it is split into three image cells;
     * marginSpace is the gap put on each side of the middle cell.
     */
    private int restSpace;
    private int marginSpace;
    private int screenW;

    /**
     * Icons for the like, comment and share counters; their bounds are fixed to 35 by 35 pixels in
     * initData.
     */
    private Drawable praise_praised;
    private Drawable praise_default;
    private Drawable praise_pinglun;
    private Drawable praise_fenxiang;

    private CommentAdapter adapter;
    private TextView tv_title;
    private ImageView iv_back;
    /**
     * Reassigned by setData on a first-page load; the adapter receives the same rows through
     * setResult.
     */
    private List<CommentBean> list;
    /**
     * Zero-based comment page that was last requested; onLoadMore raises it, a top refresh resets
     * it, and a failed request lowers it back.
     */
    private int page = 0;

    /**
     * Concatenated with an image's grid position and parsed to form that ImageView's id, e.g.
     * position 4 gives the text "20165214", which parses to 20165214.
     */
    private static final String ID_PREFIX = "2016521";
    @Override
    protected int getLayoutResId() {
        return R.layout.activity_post_details;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        context = this;

        rl_bottom = (RelativeLayout) findViewById(R.id.rl_bottom);


        swipe_refresh = (SwipyRefreshLayout) findViewById(R.id.swipe_refresh);
        swipe_refresh.setOnRefreshListener(this);
        swipe_refresh.setColorSchemeResources(R.color.refresh_red, R.color.refresh_blue, R.color.refresh_yellow, R.color.refresh_green);
        mListView = (ExpertXListView) findViewById(R.id.listView);
        mListView.setXListViewListener(this);
        // Only paging at the bottom goes through the list; pulling down from the top is handled by
        // the surrounding swipe layout instead.
        mListView.setPullLoadEnable(true);
        mListView.setPullRefreshEnable(false);
        // Drops the list's built-in header so that the post view added in initData is the only
        // header.
        mListView.removeHeaderView(mListView.getHeaderView());



        tv_title = (TextView) findViewById(R.id.tv_title);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_title.setText("帖子");


    }

    @Override
    protected void initData(Intent intent, Bundle savedInstanceState) {
        if (intent == null) {
            return;
        }

        // The post arrives as a Serializable extra; the rest of this method dereferences it
        // without a null check.
        bean = (Snippet) intent.getSerializableExtra("bean");
        // The post is rendered with the same item layout as a feed row, then added as the list
        // header so it scrolls together with the comments.
        View view = View.inflate(this, R.layout.moment_item, null);
        holder = new ViewHolder();
        holder.avatarIv = (CircleImageView) view.findViewById(R.id.moment_item_avatar);
        holder.username = (TextView) view.findViewById(R.id.moment_item_nick);
        holder.createTimeTv = (TextView) view.findViewById(R.id.moment_item_time);
        holder.contentTv = (TextView) view.findViewById(R.id.moment_item_content);
        holder.item_forward_layout = (LinearLayout) view.findViewById(R.id.moment_item_forward_layout);
        holder.tv_comments_num = (TextView) view.findViewById(R.id.tv_comments_num);
        holder.tv_comments_num = (TextView) view.findViewById(R.id.tv_comments_num);
        holder.onePicLayout = (RelativeLayout) view.findViewById(R.id.moment_item_onepic_layout);
        holder.onePicIv = (ImageView) view.findViewById(R.id.moment_item_onepic);
        holder.iv_play_video = (ImageView) view.findViewById(R.id.iv_play_video);
        holder.item_image_layout1 = (LinearLayout) view.findViewById(R.id.moment_item_image_layout1);
        holder.item_image_layout2 = (LinearLayout) view.findViewById(R.id.moment_item_image_layout2);
        holder.item_image_layout3 = (LinearLayout) view.findViewById(R.id.moment_item_image_layout3);
        holder.forwardTv = (TextView) view.findViewById(R.id.moment_item_forward);
        holder.praiseTv = (TextView) view.findViewById(R.id.moment_item_praise);
        holder.moment_item_onepic_corner = (TextView) view.findViewById(R.id.moment_item_onepic_corner);
        // The header is added before setAdapter is called on the next lines.
        mListView.addHeaderView(view);
        list = new ArrayList<>();
        adapter = new CommentAdapter(this, list);
        mListView.setAdapter(adapter);
        mListView.setOnItemClickListener(this);
        // Pixel sizes used by setImageLocation to size the grid cells; they are computed once,
        // after the header is built.
        restSpace = ScreenSizeUtil.Dp2Px(context, 24);
        marginSpace = ScreenSizeUtil.Dp2Px(context, 3);
        screenW = ScreenSizeUtil.getScreenWidth(context);

        praise_praised = context.getResources().getDrawable(R.drawable.main_dianzan_sele);
        praise_default = context.getResources().getDrawable(R.drawable.main_dianzan);

        praise_pinglun = context.getResources().getDrawable(R.drawable.main_pinglun);
        praise_fenxiang = context.getResources().getDrawable(R.drawable.main_fenx);

        // setCompoundDrawables draws a drawable only within its bounds, so each icon gets an
        // explicit 35-pixel square.
        praise_praised.setBounds(0, 0, 35, 35);
        praise_default.setBounds(0, 0, 35, 35);
        praise_pinglun.setBounds(0, 0, 35, 35);
        praise_fenxiang.setBounds(0, 0, 35, 35);

        // Both the corner label and the image containers start hidden; initImage shows only the
        // ones the picture count needs.
        holder.moment_item_onepic_corner.setVisibility(View.GONE);
        String avatar = bean.getAvatar();
        if (!TextUtils.isEmpty(avatar)) {
            Glide.with(this)
                    .load(avatar)
                    .into(holder.avatarIv);
        } else {
            holder.avatarIv.setImageResource(R.drawable.img_square_logo);
        }
        holder.username.setText(bean.getNickname());
        holder.createTimeTv.setText(TimeFormater.when(bean.getAddTime()));
        holder.contentTv.setText(bean.getTitle());
        // A colour value of 0 is fully transparent, which removes any background the item layout
        // sets.
        holder.contentTv.setBackgroundColor(0);
        holder.praiseTv.setText(bean.getLikeCount() + "");
        holder.tv_comments_num.setText(bean.getCommentCount() + "");
        holder.item_forward_layout.setBackgroundColor(0);
        // Empties all three image rows before initImage adds cells, so they never hold leftover
        // children.
        holder.item_image_layout1.removeAllViews();
        holder.item_image_layout2.removeAllViews();
        holder.item_image_layout3.removeAllViews();
        holder.item_image_layout1.setVisibility(View.GONE);
        holder.item_image_layout2.setVisibility(View.GONE);
        holder.item_image_layout3.setVisibility(View.GONE);
        holder.onePicIv.setVisibility(View.GONE);
        List<String> list = new ArrayList<>();
        List<LocalMedia> selectList = new ArrayList<>();
        // Two parallel copies of the picture URLs are kept: plain strings for layout and
        // LocalMedia items for the preview, in the same order, so a grid position is also a
        // preview index.
        if (bean.getPicture().size() != 0) {
            list.addAll(bean.getPicture());
        }
        //大图显示图片
        for (String url :
                bean.getPicture()) {
            LocalMedia localMedia = new LocalMedia(url);
            selectList.add(localMedia);
        }



        initImage(list, bean, holder, selectList);

        holder.tv_comments_num.setCompoundDrawables(praise_pinglun, null, null, null);
        holder.forwardTv.setCompoundDrawables(praise_fenxiang, null, null, null);
        // The counter shows the filled icon when a like for this post id was saved earlier by
        // requestDianZan.
        if (isDianZan(bean.getId() + "")) {
            holder.praiseTv.setCompoundDrawables(praise_praised, null, null, null);
        } else {
            holder.praiseTv.setCompoundDrawables(praise_default, null, null, null);
        }
        holder.praiseTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The stored flag is checked again on every tap, so once a like succeeds in this
                // screen a second tap only shows a toast and sends no request.
                if (isDianZan(bean.getId() + "")) {
                    ToastTools.showToast(context, "已经赞过!");
                } else {
                    requestDianZan(bean, holder);
                }
            }
        });

       //评论
        holder.tv_comments_num.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the separate comments screen with the post id, its title and type 2; the
                // bottom bar in onViewClick launches the same intent.
                Intent intent = new Intent(context, PicturesCommentsActivity.class);
                intent.putExtra("id",bean.getId());
                intent.putExtra("title",bean.getTitle());
                intent.putExtra("type",2);
                context.startActivity(intent);
            }
        });
        //分享
        holder.forwardTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showShare();
            }
        });

        holder.onePicIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A single image always opens the preview at index 0, the only entry in
                // selectList.
                PictureSelector.create(context)
                        .themeStyle(R.style.picture_default_style)
                        .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                        .isNotPreviewDownload(true)// 预览图片长按是否可以下载
                        .loadImageEngine(GlideEngine.createGlideEngine())// 外部传入图片加载引擎
                        .openExternalPreview(0, selectList);
            }
        });

        holder.avatarIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SkipActivity.skipUserinfo(context,bean.getUserId());
            }
        });
        //获取评论
        getList();


    }

    private void getList() {
        // Captures the page this request is for, so the callbacks can tell whether the user
        // refreshed or paged again before the response came back.
        final int requestPage = page;
        // The page number and the post id are sent as query parameters.
        String url = "http://api.carnews.example/post/commentList?page="+page+"&id="+bean.getId();
        MyHttpClient.getInstance().sendGet(url, new AsyncHttpResponseHandler() {


            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                // A stale response is ignored; e.g. if load-more asked for page 2 and a top
                // refresh then set page to 0, the page-2 reply is dropped.
                if (requestPage != page) {
                    return;
                }
                // The body is decoded with the platform default charset before Gson maps it into
                // the list bean.
                String json = new String(bytes);

                CommentListBean commentListBean = GsonUtil.GsonToBean(json, CommentListBean.class);

                setData(commentListBean);
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                if (requestPage != page) {
                    return;
                }
                // Steps page back so the next load-more asks for the same page again, e.g. a
                // failed page 3 leaves page at 2, and onLoadMore then requests 3 once more.
                if (page > 0) {
                    page -= 1;
                }
                ToastTools.showToast(context, "评论列表请求失败！");
                onLoad();
            }
        });
    }

    private void setData(CommentListBean bean) {
        // Page 0 replaces every row; any later page appends its rows to the adapter.
        if (page == 0) {
            // The code treats status 10001 with at least one row as a successful result; any other
            // status, or an empty page, takes the else branch.
            if (bean.getStatuses_code() == 10001 && bean.getData().size() > 0) {
                List<CommentBean> data = bean.getData();
                this.list = data;
                if (adapter == null) {
                    adapter = new CommentAdapter(context, list);
                    mListView.setAdapter(adapter);
                } else {
                    adapter.setResult(data);
                    adapter.notifyDataSetChanged();
                }
            } else {
                // An empty or failed first page clears the adapter and shows a "no comments"
                // footer hint.
                this.list = new ArrayList<>();
                adapter.setResult(list);
                adapter.notifyDataSetChanged();
                mListView.hintFooterStr("暂无评论");
            }
        } else {
            if (bean.getStatuses_code() == 10001 && bean.getData().size() > 0) {
                adapter.add(bean.getData());
                adapter.notifyDataSetChanged();
            } else {
                // An empty later page stops the footer spinner and shows a "no more" hint; page
                // keeps the value onLoadMore gave it.
                mListView.stopLoadMore();
                mListView.hintFooterStr("没有更多了");
            }
        }
        // Runs on every outcome so the swipe spinner and the footer loader are always stopped.
        onLoad();
    }


    private boolean isDianZan(String id) {
        // Returns true only when the stored value for this id is exactly "1"; a missing key yields
        // the default "" and so false.
        String string = SharedPreferencesUtils.getString(context, id, "");
        if (string.equals("1"))
            return true;
        else
            return false;
    }

    /**
     * Picks the layout from the count: one URL shows the single large image, two or more fill a
     * grid of three per row, and a null or empty list leaves every image view hidden.
     */
    private void initImage(List<String> urlList, final Snippet bean, ViewHolder holder, final List<LocalMedia> selectList) {
        if (urlList == null) {
            return;
        }
        if (urlList == null || urlList.size() == 0) {
            return;
        }
        if (urlList != null) {
            if (urlList.size() == 1) {
                holder.onePicIv.setVisibility(View.VISIBLE);
                holder.onePicIv.setImageResource(R.drawable.default_item);
                final String imageUrl = urlList.get(0);
                Glide.with(this)
                        .load(imageUrl)
                        .into(holder.onePicIv);

            } else {


                // Rows take three cells each by index: 0 to 2 go to the first row, 3 to 5 to the
                // second and 6 onward to the third; with five pictures the first row gets three
                // cells and the second gets two.
                for (int i = 0; i < urlList.size(); ++i) {
                    View imageLayout = setImageLocation(i, urlList, selectList);
                    if (i < 3) {
                        holder.item_image_layout1.addView(imageLayout);
                        holder.item_image_layout1.setVisibility(View.VISIBLE);
                    } else if (i >= 3 && i < 6) {
                        holder.item_image_layout2.addView(imageLayout);
                        holder.item_image_layout2.setVisibility(View.VISIBLE);
                    } else {
                        holder.item_image_layout3.addView(imageLayout);
                        holder.item_image_layout3.setVisibility(View.VISIBLE);
                    }
                }

            }
        }
    }


    private View setImageLocation(final int position, List<String> urlList, final List<LocalMedia> selectList) {
        final String imageUrl = urlList.get(position);
        RelativeLayout ll = new RelativeLayout(context);
        // Each cell is a square one third of the remaining width; e.g. if 24dp converts to 72
        // pixels on a 1080-pixel screen, a cell is (1080 - 72) / 3 = 336 pixels.
        LinearLayout.LayoutParams relay_params = new LinearLayout.LayoutParams((screenW - restSpace) / 3, (screenW - restSpace) / 3);
        // Positions 1, 4 and 7 are the middle column of each row, so only they get a margin on
        // both sides, which spaces the three cells apart.
        if (position == 1 || position == 4 || position == 7) {
            relay_params.leftMargin = marginSpace;
            relay_params.rightMargin = marginSpace;
        }
        ll.setLayoutParams(relay_params);
        // The URL is stored as the cell's tag; the click handler itself reads position and
        // selectList from the enclosing method.
        ll.setTag(imageUrl);

        ImageView image = new ImageView(context);
        LinearLayout.LayoutParams image_params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        image.setId(Integer.parseInt(ID_PREFIX + position));
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        image.setLayoutParams(image_params);
        // A placeholder is shown until Glide finishes loading the URL into the same view.
        image.setImageResource(R.drawable.default_item);
        ll.addView(image);

        Glide.with(this)
                .load(imageUrl)
                .into(image);



        // Opens the full-screen preview at this cell's position, which matches the LocalMedia
        // order built in initData.
        ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PictureSelector.create(context)
                        .themeStyle(R.style.picture_default_style)
                        .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                        .isNotPreviewDownload(true)// 预览图片长按是否可以下载
                        .loadImageEngine(GlideEngine.createGlideEngine())// 外部传入图片加载引擎
                        .openExternalPreview(position, selectList);
            }
        });

        return ll;
    }

    @Override
    protected void setListener() {
        iv_back.setOnClickListener(this);

        // Tapping the bottom bar opens the comments screen, as the comment counter does.
        rl_bottom.setOnClickListener(this);
    }

    @Override
    protected void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.rl_bottom:
                Intent intent = new Intent(context,PicturesCommentsActivity.class);
                intent.putExtra("id",bean.getId());
                intent.putExtra("title",bean.getTitle());
                intent.putExtra("type",2);
                context.startActivity(intent);
                break;
        }
    }



    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    /**
     * Holds the header's child views; stickIv, moreIv, onePicLayout and iv_play_video are declared
     * here but not read in this class.
     */
    private final class ViewHolder {
        private LinearLayout item_forward_layout;
        private ImageView onePicIv;
        private RelativeLayout onePicLayout;
        private ImageView iv_play_video;
        private LinearLayout item_image_layout1;
        private LinearLayout item_image_layout2;
        private LinearLayout item_image_layout3;
        private CircleImageView avatarIv;
        private ImageView stickIv;
        private ImageView moreIv;
        TextView username;
        TextView contentTv;
        TextView moment_item_onepic_corner;
        TextView tv_comments_num;
        TextView createTimeTv;
        TextView forwardTv;
        TextView praiseTv;
    }

    @Override
    public void onRefresh(SwipyRefreshLayoutDirection direction) {
        // Only a pull from the top reloads; it resets page to 0 so setData replaces the rows
        // instead of appending them.
        if (direction == SwipyRefreshLayoutDirection.TOP) {
            // The animation is attached to the list but not started here.
            Animation animation = AnimationUtils.loadAnimation(this, R.anim.up_from_bottom);
            mListView.setAnimation(animation);
            page = 0;
            getList();
        }
    }

    /**
     * 点赞的请求
     */
    private void requestDianZan(final Snippet bean, final ViewHolder holder) {
        RequestParams params = new RequestParams();
        params.put("id", bean.getId());
        // Posts the post id to like it; the icon, count and stored flag change only when the
        // server reply carries status 10001.
        MyHttpClient.getInstance().sendPost("http://api.app.example/post/like", params,
                new AsyncHttpResponseHandler() {

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] res) {
                        BaseBean bean2 = GsonUtil.GsonToBean(new String(res), BaseBean.class);
                        if (bean2.getStatuses_code() == 10001) {
                            // The count is incremented locally on the bean rather than read back
                            // from the server.
                            bean.setLikeCount(bean.getLikeCount() + 1);
                            holder.praiseTv.setText(bean.getLikeCount() + "");
                            holder.praiseTv.setCompoundDrawables(praise_praised, null, null, null);
                            // Saving "1" under the post id is what makes isDianZan return true
                            // from now on, here and on later visits.
                            SharedPreferencesUtils.putString(context, "" + bean.getId(), "1");
                        } else {
                            ToastTools.showToast(context, "点赞失败！");
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
                                          Throwable error) {
                        ToastTools.showToast(context, "点赞失败！");
                    }
                });
    }

    @Override
    public void onLoadMore() {
        // Advances to the next page before fetching; getList and its failure path move it back if
        // the request fails.
        page += 1;
        this.getList();

    }

    @Override
    public void onRefresh() {

    }


    public void showShare() {
        share(getSupportFragmentManager());
    }

    private void share(FragmentManager fragmentManager) {
        // The post's share link and title, with the author's avatar as the share image, go to the
        // dialog through its arguments.
        String url = bean.getShareUrl();
        String picture = bean.getAvatar();
        String title = bean.getTitle();
        // Any dialog still registered under the same tag is removed first, so showing a new one
        // never leaves two stacked.
        Fragment momentShareDialog = fragmentManager.findFragmentByTag("moment_share_dialog");
        if (momentShareDialog != null) {
            fragmentManager.beginTransaction().remove(momentShareDialog).commit();
        }

        Bundle bundle = new Bundle();
        // The share title is a fixed string; only content, image and url come from the post.
        bundle.putString("title", "示例应用");
        bundle.putString("content", title);
        bundle.putString("image", picture);
        bundle.putString("url", url);
        ShareDialogFragment shareDialogFragment = new ShareDialogFragment();
        shareDialogFragment.setArguments(bundle);

        shareDialogFragment.show(fragmentManager, "moment_share_dialog");
    }

    @Override
    public void process() {
    }
    /**
     * Shows the swipe layout and stops both the pull spinner and the footer loader; getList's
     * failure path and setData both call it.
     */
    private void onLoad() {
        swipe_refresh.setVisibility(View.VISIBLE);
        swipe_refresh.setRefreshing(false);
        mListView.stopLoadMore();
    }
}
