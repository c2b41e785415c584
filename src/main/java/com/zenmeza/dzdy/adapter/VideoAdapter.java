/*
 * Shows a list of VideoBean items in a BaseAdapter-backed list. For each row, getView inflates
 * tab_item_video only when no recycled view is given, and caches the child views in a ViewHodler
 * stored as the view's tag. It then fills in the cover, title, avatar and view count of the item
 * at that position, and sizes the picture box to 16:9. The list reference from the constructor or
 * setResult is kept as is and add appends into it; neither method calls notifyDataSetChanged.
 */
package com.zenmeza.dzdy.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.alvonix.R;
import com.alvonix.bean.VideoBean;
import com.zenmeza.dzdy.tool.ScreenSizeUtil;
import com.zenmeza.dzdy.view.CircleImageView;

import java.util.List;

public class VideoAdapter extends BaseAdapter {

    private List<VideoBean> list;
    private Context context;

    public VideoAdapter(Context context, List<VideoBean> list) {
        this.list = list;
        this.context = context;
    }

    /**
     * Swaps the list reference that getCount, getItem and add all read from; a null list would
     * make getCount throw.
     */
    public void setResult(List<VideoBean> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        return this.list.size();
    }

    @Override
    public VideoBean getItem(int position) {
        return this.list.get(position);
    }

    /**
     * Appends into the list object currently held, so the caller's list given to the constructor
     * or setResult changes too; an unmodifiable list throws UnsupportedOperationException here.
     */
    public void add(List<VideoBean> list) {
        this.list.addAll(list);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHodler hodler = null;
        // Only a fresh row is inflated and searched with findViewById; a recycled convertView
        // already carries its holder in the tag set below.
        if (convertView == null) {
            hodler = new ViewHodler();
            convertView = View.inflate(context, R.layout.tab_item_video, null);
            hodler.iv_pic = convertView.findViewById(R.id.iv_pic);
            hodler.tv_title = convertView.findViewById(R.id.tv_title);
            hodler.circle_icon = convertView.findViewById(R.id.circle_icon);
            hodler.tv_canyu = (TextView) convertView.findViewById(R.id.tv_canyu);
            hodler.tv_total_time = (TextView) convertView.findViewById(R.id.tv_total_time);
            hodler.rl_container = (RelativeLayout) convertView.findViewById(R.id.rl_container);
            convertView.setTag(hodler);
        } else {
            hodler = (ViewHodler) convertView.getTag();
        }

        String picPath = getItem(position).getCover();

        Glide.with(this.context).load(picPath).into(hodler.iv_pic);
        hodler.tv_title.setText(getItem(position).getTitle());
        Glide.with(this.context).load(getItem(position).getAvatar()).into(hodler.circle_icon);
        // The duration view is hidden on every row; no play time is shown in this list.
        hodler.tv_total_time.setVisibility(View.GONE);
        hodler.tv_canyu.setText(getItem(position).getPv() + "浏览");
        //调整大小
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) hodler.rl_container
                .getLayoutParams();
        // Full screen width with a 16:9 height, divided before multiplying: on a 1080 px screen,
        // 1080 / 16 = 67, then 67 * 9 = 603 px rather than 607.5.
        params.width = ScreenSizeUtil.getScreenWidth(context);
        params.height = ScreenSizeUtil.getScreenWidth(context) / 16 * 9;
        hodler.rl_container.setLayoutParams(params);
        return convertView;
    }

    /**
     * Stored as each row's tag so recycled rows skip the view lookups.
     */
    class ViewHodler {
        private ImageView iv_pic;
        private TextView tv_title;
        private CircleImageView circle_icon;
        private TextView tv_canyu;
        private TextView tv_total_time;
        private RelativeLayout rl_container;
    }
}
