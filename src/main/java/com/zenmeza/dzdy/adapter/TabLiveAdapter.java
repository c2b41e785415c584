/*
 * Binds VideoBean entries as category live cards with a cover, a title, a status label and a view
 * count. Counts of 10000 or more are shown in units of 万 (ten thousand) through one NumberFormat
 * per adapter. Each card container is the screen width less 40dp, at a 16:9 height.
 */
package com.zenmeza.dzdy.adapter;

import android.app.Activity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.alvonix.R;
import com.alvonix.bean.VideoBean;
import com.zenmeza.dzdy.tool.ScreenSizeUtil;
import com.zcolin.gui.zrecyclerview.BaseRecyclerAdapter;

import java.text.NumberFormat;

/**
 * 分类 视频
 */
public class TabLiveAdapter extends BaseRecyclerAdapter<VideoBean> {
    private Activity activity;
    /**
     * The formatter is built once in the constructor with the default locale and at most 2
     * fraction digits, then reused for every bind.
     */
    NumberFormat numberFormat;

    public TabLiveAdapter(Activity activity) {
        this.activity = activity;
        // 创建一个数值格式化对象
        numberFormat = NumberFormat.getInstance();
        // 设置精确到小数点后2位
        numberFormat.setMaximumFractionDigits(2);
    }

    @Override
    public int getItemLayoutId(int position) {
        return R.layout.item_tab_live;
    }

    @Override
    public void setUpData(CommonHolder holder, final int position, int itemType, VideoBean bean) {
        ImageView iv_pic = getView(holder, R.id.iv_pic);
        TextView tv_title = getView(holder, R.id.tv_title);
        TextView tv_label = getView(holder, R.id.tv_label);
        TextView tv_canyu = getView(holder, R.id.tv_canyu);
        RelativeLayout rl_container = getView(holder, R.id.rl_container);

        Glide.with(activity).load(bean.getCover()).into(iv_pic);
        tv_title.setText(bean.getTitle());
        String status = "";
        // Status 1, 2 and 3 map to upcoming live, live now and replay labels. Any other value
        // clears the label.
        if (bean.getStatus() == 2) {
            status = "正在直播";
        } else if (bean.getStatus() == 3) {
            status = "视频回放";
        } else if (bean.getStatus() == 1) {
            status = "直播预告";
        }
        tv_label.setText(status);

        // For example, pv 123456 becomes 12.3456f and shows as "12.35万浏览". A pv of 9999 stays
        // "9999浏览".
        if (bean.getPv() >= 10000) {
            tv_canyu.setText(numberFormat.format(bean.getPv() / 10000f) + "万浏览");
        } else {
            tv_canyu.setText(bean.getPv() + "浏览");
        }


        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) rl_container.getLayoutParams();
        lp.width = ScreenSizeUtil.getScreenWidth(activity) - ScreenSizeUtil.dp2px(activity, 40);
        // The height uses integer division. A width of 960 gives 960/16 = 60, then 60*9 = 540.
        lp.height = lp.width / 16 * 9;
        rl_container.setLayoutParams(lp);
    }

}
