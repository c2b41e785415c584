/*
 * A full-screen detail view for one shared post: it reads a Snippet and a list index from the
 * launching Intent, fills the author, title, time and comment badge, and pages through the post's
 * pictures in a ViewPager. Tapping a page opens the picture selector's external preview at that
 * position. The like button posts to the server and records the result in shared preferences,
 * keyed by the post id. Comment-count updates arrive as String events on the EventBus. Both likes
 * and comment counts are rebroadcast with the list index, so the screen that launched this one can
 * update its row.
 */
package com.zenmeza.dzdy.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.ImageViewTarget;
import com.alvonix.R;
import com.alvonix.bean.BaseBean;
import com.alvonix.http.MyHttpClient;
import com.alvonix.pictureselector.GlideEngine;
import com.alvonix.widget.ShareDialogFragment;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.photoview.PhotoView;
import com.luck.picture.lib.tools.MediaUtils;
import com.luck.picture.lib.tools.ScreenUtils;
import com.luck.picture.lib.widget.PreviewViewPager;
import com.luck.picture.lib.widget.longimage.ImageSource;
import com.luck.picture.lib.widget.longimage.ImageViewState;
import com.luck.picture.lib.widget.longimage.SubsamplingScaleImageView;
import com.zenmeza.dzdy.bean.Snippet;
import com.zenmeza.dzdy.tool.Preference;
import com.zenmeza.dzdy.tool.SharedPreferencesUtils;
import com.zenmeza.dzdy.tool.SkipActivity;
import com.zenmeza.dzdy.tool.StringUtils;
import com.zenmeza.dzdy.tool.ToastTools;
import com.zenmeza.dzdy.util.TimeFormater;
import com.zenmeza.dzdy.util.json.GsonUtil;
import com.zenmeza.dzdy.view.PointImageView;
import com.ypy.eventbus.EventBus;

import cz.msebera.android.httpclient.Header;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * Handles its own clicks through a single onClick. All state is read from the Intent once in
 * initWidgets, and the rest of the screen depends on that state.
 */
public class PictureExternalPreviewActivity2 extends AppCompatActivity implements View.OnClickListener{
    private TextView tv_position;
    private TextView et_comments;
    private PreviewViewPager viewPager;
    private SimpleFragmentAdapter adapter;
    private List<LocalMedia> images = new ArrayList<>();
    private ImageView ibLeftBack;       // 返回
    /**
     * Page shown first and the page currently selected; onPageSelected keeps it in step, and it is
     * only read for the page counter.
     */
    private int position = 0;
    private CircleImageView circle_avatar;//用户头像
    private TextView tv_name;// 用户名

    private TextView tv_title;// 标题
    private TextView tv_time;// 时间
    private ImageView iv_share;// 分享
    private ImageView iv_dianzan;// 点赞
    private ImageView iv_comments;

    /**
     * Post passed in as the "bean" extra. It is required: initWidgets dereferences it at once, so
     * a missing extra fails on the first use.
     */
    private Snippet bean;

    /**
     * Row index in the calling list, from the "index" extra (default 0), sent back in both
     * broadcasts so the receiver knows which row changed.
     */
    private int indexP = 0;
    /**
     * Bound to the same view id as iv_comments, so both fields refer to the one comment badge
     * view.
     */
    PointImageView pointImageView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.picture_activity_external_preview2);
        // Registration is guarded so a second register call is avoided; onDestroy unregisters with
        // the same check.
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
        initWidgets();
    }
    protected void initWidgets(){
        tv_position =findViewById(R.id.tv_position);
        ibLeftBack = findViewById(R.id.left_back);
        viewPager = findViewById(R.id.preview_pager);

        circle_avatar = findViewById(R.id.circle_avatar);// 图片
        tv_name = findViewById(R.id.tv_name);// 用户名
        tv_title = findViewById(R.id.tv_title);// 标题
        tv_time = findViewById(R.id.tv_time);// 时间
        iv_share = findViewById(R.id.iv_share);// 分享
        iv_dianzan = findViewById(R.id.iv_dianzan);// 点赞
        et_comments = findViewById(R.id.et_comments);//评论文字
        iv_comments = findViewById(R.id.iv_comments);//评论
        pointImageView=findViewById(R.id.iv_comments);
        bean = getIntent().getParcelableExtra("bean");
        indexP = getIntent().getIntExtra("index",0);

        tv_name.setText(bean.getNickname());
        tv_title.setText(bean.getTitle());
        tv_time.setText(TimeFormater.when(bean.getAddTime()));
        pointImageView.setMessageNum(bean.getCommentCount());
        Glide.with(this).load(bean.getAvatar()).into(circle_avatar);

        // The like state comes from preferences, where the key is the post id as text and the
        // value "1" marks a post already liked on this device.
        if(isDianZan(""+bean.getId())){
            iv_dianzan.setImageResource(R.drawable.i_dianzan_selected);
        }else{
            iv_dianzan.setImageResource(R.drawable.i_dianzan);
        }

        ViewGroup.LayoutParams params = viewPager.getLayoutParams();
        // Integer arithmetic sizes the pager by the post's stated shape. On a 1920-pixel screen, a
        // portrait post gets 1920/10*6 = 1152 and any other gets 1920/3 = 640. Dividing before
        // multiplying drops remainders.
        if(bean.getHeight()>bean.getWidth()){
            params.height = ScreenUtils.getScreenHeight(this)/10*6;
        }else{
            params.height = ScreenUtils.getScreenHeight(this)/3;
        }

        viewPager.setLayoutParams(params);
        // Each picture entry is wrapped in a LocalMedia so the adapter and the picture selector
        // preview can share one list.
        for (int i=0;i<bean.getPicture().size();i++){
            LocalMedia localMedia = new LocalMedia(bean.getPicture().get(i));
            images.add(localMedia);
        }
        ibLeftBack.setOnClickListener(this);
        iv_share.setOnClickListener(this);// 分享
        iv_dianzan.setOnClickListener(this);// 点赞
        et_comments.setOnClickListener(this);// 评论
        iv_comments.setOnClickListener(this);// 评论
        circle_avatar.setOnClickListener(this);
        // Must run after images is filled, because the adapter's count and the page label both
        // read images.size().
        initViewPageAdapterData();
    }

    /**
     * Init ViewPager
     */
    private void initViewPageAdapterData() {
        // Shows the page as one-based, e.g. "1/3" for three pictures at position 0.
        tv_position.setText(getString(R.string.picture_preview_image_num, position + 1, images.size()));
        adapter = new SimpleFragmentAdapter();
        viewPager.setAdapter(adapter);
        // Position is still 0 here unless changed before, so paging starts at the first picture.
        viewPager.setCurrentItem(position);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                tv_position.setText(getString(R.string.picture_preview_image_num,
                        (i + 1), images.size()));
                position = i;

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    /**
     * Dispatches on the clicked view id. Liking is refused locally if the preference flag is set.
     * Commenting from the text field requires a logged-in user, while the badge opens the comment
     * list without the "isshow" flag.
     */
    @Override
    public void onClick(View view){
        int id = view.getId();
        if(id == R.id.left_back){
            finish();
        }else if(id == R.id.iv_share){
            showShare();
        }else if(id == R.id.iv_dianzan){
            if(isDianZan(""+bean.getId())){
                ToastTools.showToast(getContext(),"已经赞过!");
            }else{
                requestDianZan(bean);
            }
        }else if(id == R.id.et_comments){
            // An empty stored user id means nobody is logged in, so the login screen opens with a
            // slide animation instead of the comment screen.
            if(StringUtils.isEmpty(Preference.getUserid())){
                startActivity(new Intent(this, PreLoginActivity.class));
                overridePendingTransition(R.anim.translate_in_right, R.anim.translate_out_left);
            }else{
                Intent intent = new Intent(getContext(),PicturesCommentsActivity.class);
                intent.putExtra("id",bean.getId());
                intent.putExtra("title",bean.getTitle());
                intent.putExtra("type",2);
                intent.putExtra("isshow",true);
                intent.putExtra("commentsCount",bean.getCommentCount());
                startActivity(intent);
            }
        }else if(id == R.id.iv_comments){
            // Same extras as the text-field path, minus "isshow", so the comment screen is opened
            // without whatever that flag enables.
            Intent intent = new Intent(getContext(),PicturesCommentsActivity.class);
            intent.putExtra("id",bean.getId());
            intent.putExtra("title",bean.getTitle());
            intent.putExtra("type",2);
            intent.putExtra("commentsCount",bean.getCommentCount());
            startActivity(intent);
        }else if(id == R.id.circle_avatar){
            SkipActivity.skipUserinfo(getContext(),bean.getUserId());
        }
    }
    /**
     * True only when the stored value equals "1". The empty default for an unknown key yields
     * false.
     */
    private boolean isDianZan(String tag){
        String value =  (String) SharedPreferencesUtils.getString(getContext(), tag, "");
        if(value.equals("1")){
            return true;
        }else{
            return false;
        }
    }
    /** 该讨论未点赞
     请求网络进行点赞*/
    private void requestDianZan(final Snippet bean){
        RequestParams paramLogin = new RequestParams();
        paramLogin.put("id",bean.getId());
        MyHttpClient mHttpClient = MyHttpClient.getInstance();
        String url = "http://api.host.example/post/like";
        mHttpClient.sendPost(url, paramLogin, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // The body is decoded with the platform default charset and mapped to BaseBean by
                // Gson. Any other status code, or a transport failure, only shows the failure
                // toast.
                String response = new String(responseBody);
                BaseBean baseBean = (BaseBean) GsonUtil.GsonToBean(response, BaseBean.class);
                if (baseBean.getStatuses_code()==10001) {
                    SharedPreferencesUtils.putString(getContext(), bean.getId()+"", "1"); // 该文章已经点赞
                    iv_dianzan.setImageResource(R.drawable.i_dianzan_selected);
                    // Lets the list screen update its row without reloading: "index" picks the
                    // row, "praise" carries the new like total.
                    Intent intent = new Intent();
                    intent.setAction("com.idailycar.action.PRAISE_COMPLETE");
                    intent.putExtra("index",indexP);
                    intent.putExtra("praise",bean.getLikeCount()+1);
                    sendBroadcast(intent);
                }else{
                    ToastTools.showToast(getContext(),"点赞失败！");
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                ToastTools.showToast(getContext(),"点赞失败！");
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }

    /**
     * Builds each picture page from a layout holding both a PhotoView and a
     * SubsamplingScaleImageView. Which one is shown is decided after the bitmap loads.
     */
    public class SimpleFragmentAdapter extends PagerAdapter {
        private static final int MAX_CACHE_SIZE = 20;
        /**
         * Page views keyed by position, so revisiting a page reuses its inflated view and the load
         * already started for it.
         */
        private SparseArray<View> mCacheView = new SparseArray<>();

        /**
         * Called from onDestroy. It drops every cached view and nulls the map, so the adapter must
         * not be asked for pages afterwards.
         */
        public void clear(){
            if (mCacheView != null) {
                mCacheView.clear();
                mCacheView = null;
            }
        }

        @Override
        public int getCount() {
            // A null list reads as zero pages.
            return images != null ? images.size() : 0;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
            // A cached view is dropped only once more than 20 are held. With 20 or fewer pictures,
            // every visited page stays cached for the adapter's life.
            if (mCacheView.size() > MAX_CACHE_SIZE) {
                mCacheView.remove(position);
            }
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // On a cache hit, the earlier view is re-added as is, with its image and tap listeners
            // already set.
            View contentView = mCacheView.get(position);
            if (contentView == null) {
                contentView = LayoutInflater.from(container.getContext()).inflate
                        (R.layout.picture_image_preview, container, false);
                final PhotoView imageView = contentView.findViewById(R.id.preview_image);
                final SubsamplingScaleImageView longImg = contentView.findViewById(R.id.longImg);
                LocalMedia media = images.get(position);
                if (media != null) {
                    // Picks the source path. A cropped but uncompressed picture uses the crop
                    // path; any compressed picture uses the compress path; otherwise the plain
                    // path. For example, cut=true and compressed=true gives getCompressPath().
                    final String imgUrl = media.isCut() && !media.isCompressed() ? media.getCutPath()
                            : media.isCompressed() || (media.isCut() && media.isCompressed())
                            ? media.getCompressPath() : media.getPath();

                    // The page first opens in-place. Both views get a tap handler that launches
                    // the picture selector's full preview of the whole list at this page, with
                    // download disabled and portrait forced.
                    loadImage(getContext(), imgUrl, imageView, longImg);

                    // 普通控件方案
                    imageView.setOnViewTapListener((view, x, y) ->
                            PictureSelector.create(PictureExternalPreviewActivity2.this)
                                    .themeStyle(R.style.picture_default_style)
                                    .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                                    .isNotPreviewDownload(true)
                                    .loadImageEngine(GlideEngine.createGlideEngine())
                                    .openExternalPreview(position, images));

                    // 长图控件方案
                    longImg.setOnClickListener(v ->
                            PictureSelector.create(PictureExternalPreviewActivity2.this)
                                    .themeStyle(R.style.picture_default_style)
                                    .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                                    .isNotPreviewDownload(true)
                                    .loadImageEngine(GlideEngine.createGlideEngine())
                                    .openExternalPreview(position, images));
                }
                // Stored only after a fresh inflate, so each position is built once until evicted.
                mCacheView.put(position, contentView);
            }
            // Index 0 puts the new page at the bottom of the container's child order.
            container.addView(contentView, 0);
            return contentView;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager treat every page as changed when the data set changes,
            // so pages are destroyed and rebuilt rather than kept in place.
            return POSITION_NONE;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

    /**
     * Loads the URL as a Bitmap through Glide, then uses the library's long-image test on the
     * decoded width and height. A long image goes to the subsampling view and hides the PhotoView;
     * any other goes to the PhotoView and hides the long view. A null resource leaves both views
     * as they were.
     */
    public void loadImage(Context context, String imgUrl, ImageView contentImg, SubsamplingScaleImageView longImg) {
        Glide.with(context)
                .asBitmap()
                .load(imgUrl)
                .into(new ImageViewTarget<Bitmap>(contentImg) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        if (resource != null) {
                            // 加载后判断图片的宽X高
                            boolean is = MediaUtils.isLongImg(resource.getWidth(), resource.getHeight());
                            longImg.setVisibility(is ? View.VISIBLE : View.GONE);
                            contentImg.setVisibility(is ? View.GONE : View.VISIBLE);
                            if (is) {
                                // Enables zoom and pan, with a 100 ms double-tap zoom centred on
                                // the tap area. The minimum scale fills the width by cropping, so
                                // a tall image starts readable at full width.
                                longImg.setQuickScaleEnabled(true);
                                longImg.setZoomEnabled(true);
                                longImg.setPanEnabled(true);
                                longImg.setDoubleTapZoomDuration(100);
                                longImg.setMinimumScaleType(SubsamplingScaleImageView.SCALE_TYPE_CENTER_CROP);
                                longImg.setDoubleTapZoomStyle(SubsamplingScaleImageView.ZOOM_FOCUS_CENTER);
                                // The state of scale 0 at point (0,0) opens the long image at its
                                // top edge instead of centred.
                                longImg.setImage(ImageSource.bitmap(resource), new ImageViewState(0, new PointF(0, 0), 0));
                            } else {
                                contentImg.setImageBitmap(resource);
                            }
                        }
                    }
                });
    }
    /**
     * finish() follows the default back handling, so the activity closes when back is pressed.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * Receives String events posted on the EventBus and acts only on those containing "icomment".
     * The count is parsed from index 9 to the end; an empty or "null" remainder gives 0, and
     * non-numeric text would make parseInt throw.
     */
    public void onEventMainThread(String event){
        if(event.contains("icomment")){// 更新评论
            String comments = event.substring(9,event.length());
            int count = 0;
            if(!TextUtils.isEmpty(comments) && !comments.equals("null")){
                count = Integer.parseInt(comments);
            }
            // Updates the badge and the bean together, so later opens of the comment screen pass
            // the new count.
            pointImageView.setMessageNum(count);
            bean.setCommentCount(count);
            // Tells the list screen which row's comment count changed and its new value, as with
            // the like broadcast.
            Intent intent = new Intent();
            intent.setAction("com.idailycar.action.COMMENT_COMPLETE");
            intent.putExtra("index",indexP);
            intent.putExtra("comments",count);
            sendBroadcast(intent);
        }
    }
    public void showShare() {
        share(getSupportFragmentManager());
    }

    /**
     * Any dialog already shown under the same tag is removed first, so repeated taps show one
     * share sheet, not a stack. The sheet gets a fixed heading, the post title as content, the
     * author avatar as image and the post's share URL.
     */
    private void share(FragmentManager fragmentManager) {
        String shareUrl = bean.getShareUrl();
        String image = bean.getAvatar();
        String title = bean.getTitle();
        // 分享对话框的标签
        String defineName = "moment_share_dialog";
        Fragment fg = fragmentManager.findFragmentByTag(defineName);
        if (fg != null) {
            fragmentManager.beginTransaction().remove(fg).commit();
        }

        Bundle bundle = new Bundle();
        bundle.putString("title", "天天汽车");
        bundle.putString("content", title);
        bundle.putString("image", image);
        bundle.putString("url", shareUrl);
        //分享对话框
        ShareDialogFragment shareFragment = new ShareDialogFragment();
        shareFragment.setArguments(bundle);
        shareFragment.show(fragmentManager, defineName);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (adapter != null) {
            adapter.clear();
        }
        if(EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }
    }
    /**
     * Returns the activity itself; the inner adapter and the HTTP callbacks use it as their
     * Context.
     */
    protected Context getContext(){
        return this;
    }
}
