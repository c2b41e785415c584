/*
 * Binds VideoBean entries in a zrecyclerview BaseRecyclerAdapter as video cards, showing a title,
 * a view count, a cover and the author's avatar. A tap on the play button sends the bound
 * position, the bean and the card's rl_super_video_layout container to the PlayClickListener, if
 * one is set. That lets the listener place a player inside that card.
 */
package com.zenmeza.dzdy.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.alvonix.R;
import com.alvonix.bean.VideoBean;
import com.zenmeza.dzdy.view.CircleImageView;
import com.zcolin.gui.zrecyclerview.BaseRecyclerAdapter;

/**
 * 超级解密   视频
 */

public class SuperVideoAdapter extends BaseRecyclerAdapter<VideoBean> {
    private Activity activity;
    private SuperVideoAdapter.PlayClickListener playClick;

  /**
   * The first argument is named type, but the adapter passes the item position in it.
   */
  public  interface PlayClickListener{
         void onPlayClick(int type, VideoBean videoBean, RelativeLayout superLayout);
    }

    public SuperVideoAdapter(Activity activity) {
        this.activity = activity;
    }

    public void setPlayClick(PlayClickListener playClick) {
        this.playClick = playClick;
    }

    @Override
    public int getItemLayoutId(int position) {
        return R.layout.item_video_recyclerview;
    }

    @Override
    public void setUpData(CommonHolder holder, final int position, int itemType, final VideoBean bean) {
        RelativeLayout rlayoutPlayer = getView(holder, R.id.IjkPlayer_rl_player_control);
        final RelativeLayout superLayout = getView(holder, R.id.rl_super_video_layout);
        TextView tv_title = getView(holder, R.id.tv_title);
        ImageView iv_pic = getView(holder, R.id.iv_pic);
        ImageView iv_play = getView(holder, R.id.iv_super_play);
        TextView tv_total_time = getView(holder, R.id.tv_total_time);
        TextView tv_canyu = getView(holder, R.id.tv_canyu);
        CircleImageView circle_icon = getView(holder, R.id.circle_icon);

        // The total time is hidden on every bind.
        tv_total_time.setVisibility(View.GONE);

        tv_title.setText(bean.getTitle());
        tv_canyu.setText(bean.getPv() + "浏览");
        String cover = bean.getCover();
        Glide.with(activity).load(cover).into(iv_pic);
        Glide.with(activity).load(bean.getAvatar()).into(circle_icon);
        // The listener field is read at tap time, so a listener set after binding still gets the
        // tap. With no listener, the tap does nothing.
        iv_play.setOnClickListener(v -> {
            if (playClick != null) {
                playClick.onPlayClick(position, bean, superLayout);
            }
        });
    }

}
