/*
 * Binds VideoBean items to video list rows through BaseRecyclerAdapter. Each row shows the item's
 * title and sizes its player area from the screen width. Taps on the play icon go to a
 * PlayClickListener, together with the row's position, its item and its player-control layout.
 * Every view type uses the same row layout.
 */
package com.zenmeza.dzdy.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alvonix.R;
import com.alvonix.bean.VideoBean;
import com.zenmeza.dzdy.tool.ScreenSizeUtil;
import com.zcolin.gui.zrecyclerview.BaseRecyclerAdapter;

/** 视频列表适配器 */
public class MyRecyclerViewAdapter extends BaseRecyclerAdapter<VideoBean>{

    private Context           activity;
    private PlayClickListener playClick;

    public MyRecyclerViewAdapter(Context activity){
        this.activity = activity;
    }

    /**
     * Optional; until it is set, taps on the play icon do nothing. The field is read at tap time,
     * so a listener set after binding still receives later taps.
     */
    public void setPlayClick(PlayClickListener playClick){
        this.playClick = playClick;
    }

    @Override
    public void setUpData(final CommonHolder holder, final int position, int viewType, final VideoBean model){
        final RelativeLayout rlayPlayerControl = (RelativeLayout)getView(holder, R.id.IjkPlayer_rl_player_control);
        final RelativeLayout view = (RelativeLayout)getView(holder, R.id.rl_super_video_layout);
        TextView title = (TextView)getView(holder, R.id.tv_super_play_title);
        title.setText(model.getTitle());

        ImageView bt = (ImageView)getView(holder, R.id.iv_super_play);
        //设置播放窗口尺寸比例
        if(view != null){
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
            // The height is the screen width times 0.5652, truncated to an int; a 1080-pixel-wide
            // screen gives 610 pixels.
            layoutParams.height = (int) (ScreenSizeUtil.getScreenWidth(activity)*0.5652f);
            view.setLayoutParams(layoutParams);
        }
        bt.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                //点击播放事件
                if(playClick != null){
                    playClick.onPlayClick(position, model, rlayPlayerControl);

                }

            }
        });

    }

    @Override
    public int getItemLayoutId(int viewtype){
        return R.layout.view_super_listplayer_item;
    }

    /**
     * Implemented by the receiver of play taps. It gets the tapped row's position, its VideoBean
     * and that row's player-control RelativeLayout.
     */
    public interface PlayClickListener{
        void onPlayClick(int position, VideoBean videoInfo, RelativeLayout rlayPlayerControl);
    }

}
