/*
 * Binds DataBean entries through the zrecyclerview BaseRecyclerAdapter with a single layout,
 * showing the title, summary and cover. The cover is loaded by Glide using the activity given to
 * the constructor.
 */
package com.zenmeza.dzdy.adapter;

import android.app.Activity;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.alvonix.R;
import com.alvonix.bean.DataBean;
import com.zcolin.gui.zrecyclerview.BaseRecyclerAdapter;

public class SubjectRAdapter extends BaseRecyclerAdapter<DataBean> {
    private Activity activity;

    public SubjectRAdapter(Activity activity) {
        this.activity = activity;
    }

    @Override
    public int getItemLayoutId(int position) {
        return R.layout.item_special;
    }

    @Override
    public void setUpData(CommonHolder holder, final int position, int itemType, DataBean bean) {
        ImageView iv_icon = getView(holder, R.id.iv_icon);
        ImageView iv_pic = getView(holder, R.id.iv_pic);
        TextView tv_title = getView(holder, R.id.tv_title);
        TextView tv_introduce = getView(holder, R.id.tv_introduce);

        // The summary goes in the introduce text view. The icon view is looked up but not filled.
        tv_title.setText(bean.getTitle());
        tv_introduce.setText(bean.getSummary());
        Glide.with(activity).load(bean.getCover()).into(iv_pic);
    }
}
