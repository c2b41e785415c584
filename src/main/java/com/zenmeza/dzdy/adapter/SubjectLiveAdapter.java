/*
 * Fills a ListView with SubDataBean entries laid out as live or video cards: a cover, a title, a
 * status label and a view count. The card container is set to the full screen width at a 16:9
 * height. Holders are cached in the view tag. setResult swaps the list reference, and add appends
 * into the list the adapter holds. Neither of them refreshes the view.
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
import com.alvonix.bean.SubDataBean;
import com.zenmeza.dzdy.tool.ScreenSizeUtil;
import com.zenmeza.dzdy.view.CircleImageView;

import java.util.List;

/**
 * 专题 - 视频
 */
public class SubjectLiveAdapter extends BaseAdapter {
	private Context context;
	private List<SubDataBean> list;

	public SubjectLiveAdapter(Context context, List<SubDataBean> list) {
		this.list = list;
		this.context = context;
	}

	public void setResult(List<SubDataBean> list) {
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public SubDataBean getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public void add(List<SubDataBean> list2) {
		list.addAll(list2);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHodler viewHodler;
		if (convertView == null) {
			viewHodler = new ViewHodler();
			convertView = View.inflate(context, R.layout.item_video_vr, null);
			viewHodler.iv_pic = (ImageView) convertView.findViewById(R.id.iv_pic);
			viewHodler.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			// The holder's tv_status field is bound to the layout's tv_label view.
			viewHodler.tv_status = (TextView) convertView.findViewById(R.id.tv_label);
			viewHodler.tv_total_time = (TextView) convertView.findViewById(R.id.tv_total_time);
			viewHodler.circle_icon = (CircleImageView) convertView.findViewById(R.id.circle_icon);
			viewHodler.tv_username = (TextView) convertView.findViewById(R.id.tv_username);
			viewHodler.tv_jieshao = (TextView) convertView.findViewById(R.id.tv_jieshao);
			viewHodler.tv_canyu = (TextView) convertView.findViewById(R.id.tv_canyu);
			viewHodler.rl_container = (RelativeLayout) convertView.findViewById(R.id.rl_container);
			convertView.setTag(viewHodler);
		} else {
			viewHodler = (ViewHodler) convertView.getTag();
		}

		String cover = getItem(position).getCover();
		Glide.with(context).load(cover).into(viewHodler.iv_pic);

		viewHodler.tv_title.setText(getItem(position).getTitle());
		// Status 1 gives "直播预告" (upcoming live), 2 gives "正在直播" (live now) and 3 gives "视频回放"
		// (replay). Any other value gives an empty label, so a recycled row does not keep an old
		// status.
		String status = "";
		if (getItem(position).getStatus() == 2) {
			status = "正在直播";
		} else if (getItem(position).getStatus() == 3) {
			status = "视频回放";
		} else if (getItem(position).getStatus() == 1) {
			status = "直播预告";
		}
		viewHodler.tv_status.setText(status);
        // The raw count goes before "浏览" (views). For example, 1234 shows as "1234浏览".
        viewHodler.tv_canyu.setText(getItem(position).getPv() + "浏览");
		viewHodler.tv_total_time.setVisibility(View.GONE);

		// The cast needs rl_container's parent in item_video_vr to be a LinearLayout. The height
		// uses integer division: a 1080 screen width gives 1080/16 = 67, then 67*9 = 603.
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) viewHodler.rl_container.getLayoutParams();
		lp.width = ScreenSizeUtil.getScreenWidth(context);
		lp.height = ScreenSizeUtil.getScreenWidth(context) / 16 * 9;
		// Setting the params back on the view applies the new size.
		viewHodler.rl_container.setLayoutParams(lp);

		return convertView;
	}

	class ViewHodler {
		private ImageView iv_pic;
		private TextView tv_title;
		private TextView tv_status;
		private TextView tv_total_time;
		private CircleImageView circle_icon;
		private TextView tv_username;
		private TextView tv_canyu;
		private TextView tv_label;
		private TextView tv_jieshao;
		private RelativeLayout rl_container;
	}
}
