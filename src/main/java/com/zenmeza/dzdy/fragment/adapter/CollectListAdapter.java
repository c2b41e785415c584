/*
 * Backs a ListView of collected items, binding each DataBean's title, source, relative time,
 * comment count and cover image into a recycled row holder. The list is swapped with setResult or
 * extended with add, and callers must trigger the redraw themselves since neither method notifies.
 */
package com.zenmeza.dzdy.fragment.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.alvonix.R;
import com.alvonix.bean.DataBean;
import com.zenmeza.dzdy.tool.ScreenSizeUtil;
import com.zenmeza.dzdy.util.TimeFormater;

import java.util.List;

public class CollectListAdapter extends BaseAdapter {

    List<DataBean> clientInfo;// 返回的数据结果集合

    Context context;

    LayoutInflater inflater = null;

    public CollectListAdapter(Context ct, List<DataBean> client) {
        super();
        context = ct;
        clientInfo = client;
        inflater = LayoutInflater.from(ct);
    }

    public void setResult(List<DataBean> clientInfo1) {
        clientInfo = clientInfo1;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the view shows no rows instead of failing.
        return clientInfo == null ? 0 : clientInfo.size();
    }

    @Override
    public DataBean getItem(int position) {
        // Returns null for a null or empty list; any other position goes straight to List.get.
        if (clientInfo == null || clientInfo.size() == 0)
            return null;
        else
            return clientInfo.get(position);

    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void add(List<DataBean> clientInfo1) {
        // Appends into the current list object, so it needs a non-null list from the constructor
        // or setResult; the list the caller supplied is modified in place.
        clientInfo.addAll(clientInfo1);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        getItemViewType(position);
        ViewHolder viewHolder;
        // Views are inflated and looked up once per new row; recycled rows fetch the cached holder
        // from the tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = View.inflate(context, R.layout.item_list_2, null);
            viewHolder.ll_iv = (LinearLayout) convertView.findViewById(R.id.ll_iv);
            viewHolder.tv_title = ((TextView) convertView.findViewById(R.id.tv_title));
            viewHolder.tv_label = ((TextView) convertView.findViewById(R.id.tv_label));
            viewHolder.tv_time = ((TextView) convertView.findViewById(R.id.tv_time));
            viewHolder.tv_comments_count = (TextView) convertView.findViewById(R.id.tv_comments_count);

            viewHolder.iv_image = (ImageView) convertView.findViewById(R.id.iv_image);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        DataBean bean = getItem(position);
        viewHolder.tv_title.setText(bean.getTitle());
        viewHolder.tv_label.setText(bean.getSource());
        viewHolder.tv_time.setText(TimeFormater.when(bean.getAddTime()));

        viewHolder.tv_comments_count.setText(bean.getCommentCount() + "");

        Glide.with(context).load(bean.getCover()).into(viewHolder.iv_image);

        ViewGroup.LayoutParams params = viewHolder.ll_iv.getLayoutParams();
        // Height follows a 32:9 ratio with the division done first in integers: a 1080 px screen
        // gives 1080 / 32 = 33, then 33 * 9 = 297 px.
        params.height = (ScreenSizeUtil.getScreenWidth(context) / 32) * 9;
        params.width = ScreenSizeUtil.getScreenWidth(context);

        return convertView;
    }

    // 创建ViewHolder
    class ViewHolder {
        TextView tv_title;
        TextView tv_label;

        ImageView iv_image, iv_image2, iv_ad_pic;

        TextView tv_time;
        LinearLayout ll_iv;
        TextView tv_comments_count;
    }
}
