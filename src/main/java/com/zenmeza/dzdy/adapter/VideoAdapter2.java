/*
 * Binds a list of VideoBean items to the rows of a ListView-style list. Each row holds a video
 * player view, a title, a round avatar, a view count and a container sized to the screen. getView
 * inflates a row once, keeps its child views in a ViewHodler stored as the view's tag, and refills
 * them from the item at that position on every bind. setResult swaps the list and add extends it,
 * and neither one notifies the list view.
 */
package com.zenmeza.dzdy.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alvonix.R;
import com.alvonix.bean.VideoBean;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zenmeza.dzdy.tool.Options;
import com.zenmeza.dzdy.tool.ScreenSizeUtil;
import com.zenmeza.dzdy.view.CircleImageView;
import com.belsafen.library.BelsaFen;

import java.util.List;

public class VideoAdapter2 extends BaseAdapter {
    /**
     * Held by reference, not copied, so add appends into this same object and the list given to
     * the constructor or setResult changes too.
     */
    private List<VideoBean> list;
    private Context context;
    DisplayImageOptions options;
    protected ImageLoader imageLoader = ImageLoader.getInstance();
    public VideoAdapter2(Context context, List<VideoBean> list) {
        this.list = list;
        this.context = context;
        options = Options.getListOptions();
    }
    public void setResult(List<VideoBean> list) {
        this.list = list;
    }
    @Override
    public int getCount() {
        return list.size();
    }
    @Override
    public VideoBean getItem(int i) {
        return list.get(i);
    }
    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so an item's id changes when items before it are added
        // or removed.
        return i;
    }
    public void add(List<VideoBean> result) {
        list.addAll(result);
    }
    class ViewHodler {
        private BelsaFen ijkVideoView;
        private TextView tv_title;
        private CircleImageView circle_icon;
        private TextView tv_canyu;
        private TextView tv_total_time;
        private RelativeLayout rl_container;
    }
    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHodler mHolder = null;
        // A null view means no row can be recycled, so the layout is inflated and its children are
        // looked up once and cached in the tag. Recycled rows skip these lookups.
        if (view == null) {
            mHolder = new ViewHodler();
            view = View.inflate(context, R.layout.tab_item_video2, null);
            mHolder.ijkVideoView = (BelsaFen) view.findViewById(R.id.player);
            mHolder.tv_title = (TextView) view.findViewById(R.id.tv_title);
            mHolder.circle_icon = (CircleImageView) view.findViewById(R.id.circle_icon);
            mHolder.tv_canyu = (TextView) view.findViewById(R.id.tv_canyu);
            mHolder.tv_total_time = (TextView) view.findViewById(R.id.tv_total_time);
            mHolder.rl_container = (RelativeLayout) view.findViewById(R.id.rl_container);
            view.setTag(mHolder);
        } else {
            mHolder = (ViewHodler) view.getTag();
        }
        VideoBean mBean = getItem(i);
        String url = mBean.getCover();

        // The player is reconfigured on every bind, recycled or not, with empty prepared,
        // complete, info and error callbacks.
        mHolder.ijkVideoView.setLive(false)
                .setNetChangeListener(true)
                .setScaleType("16:9")
                .onPrepared(() -> {
                }).onComplete(() -> {
        }).onInfo((what, extra) -> {
        }).onError((what, extra) -> {
        });
        mHolder.tv_title.setText(getItem(i).getTitle());
        imageLoader.displayImage(getItem(i).getAvatar(), mHolder.circle_icon,options);
        mHolder.tv_total_time.setVisibility(View.GONE);
        mHolder.tv_canyu.setText(getItem(i).getPv()+"浏览");

        // The cast requires rl_container's parent in the row layout to be a LinearLayout. The
        // height divides by 16 in integers before multiplying by 9: a 1080-pixel width gives 1080
        // / 16 = 67, then 67 * 9 = 603, a little under the exact 607.5.
        LinearLayout.LayoutParams mParams = (LinearLayout.LayoutParams) mHolder.rl_container.getLayoutParams();
        mParams.width = ScreenSizeUtil.getScreenWidth(context);
        mParams.height = ((ScreenSizeUtil.getScreenWidth(context)) / 16) * 9;
        mHolder.rl_container.setLayoutParams(mParams);
        return view;
    }
}
