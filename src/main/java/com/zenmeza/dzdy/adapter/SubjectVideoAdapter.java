/*
 * Fills a ListView with SubDataBean video cards. Each card shows a cover, a title, the author's
 * avatar in a circular image and a view count, and the total time is hidden. The card container is
 * set to the full screen width at a 16:9 height. Holders are cached in the view tag. setResult
 * swaps the list reference, and add appends into the list the adapter holds. Neither of them
 * refreshes the view.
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
public class SubjectVideoAdapter extends BaseAdapter {
	private Context context;
	private List<SubDataBean> list;

	public SubjectVideoAdapter(Context context, List<SubDataBean> list) {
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
			convertView = View.inflate(context, R.layout.tab_item_video, null);
			viewHodler.iv_pic = (ImageView) convertView.findViewById(R.id.iv_pic);
			viewHodler.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			viewHodler.circle_icon = (CircleImageView) convertView.findViewById(R.id.circle_icon);
			viewHodler.tv_canyu = (TextView) convertView.findViewById(R.id.tv_canyu);
			viewHodler.tv_total_time = (TextView) convertView.findViewById(R.id.tv_total_time);
			viewHodler.rl_container = (RelativeLayout) convertView.findViewById(R.id.rl_container);
			convertView.setTag(viewHodler);
		} else {
			viewHodler = (ViewHodler) convertView.getTag();
		}

		String cover = getItem(position).getCover();
		// The cover and the avatar both go through Glide with the adapter's context, into the card
		// image and the circular icon.
		Glide.with(context).load(cover).into(viewHodler.iv_pic);
		viewHodler.tv_title.setText(getItem(position).getTitle());
		Glide.with(context).load(getItem(position).getAvatar()).into(viewHodler.circle_icon);

		// The total time is hidden on every bind, so recycled rows never show it.
		viewHodler.tv_total_time.setVisibility(View.GONE);

		// The raw view count goes before "浏览" (views). For example, 42 shows as "42浏览".
		viewHodler.tv_canyu.setText(getItem(position).getPv() + "浏览");

		// The cast needs rl_container's parent in tab_item_video to be a LinearLayout. A 720
		// screen width gives 720/16 = 45, then 45*9 = 405.
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) viewHodler.rl_container.getLayoutParams();
		lp.width = ScreenSizeUtil.getScreenWidth(context);
		lp.height = ScreenSizeUtil.getScreenWidth(context) / 16 * 9;
		viewHodler.rl_container.setLayoutParams(lp);

		return convertView;
	}

	class ViewHodler {
		private ImageView iv_pic;
		private TextView tv_title;
		private TextView tv_total_time;
		private CircleImageView circle_icon;
		private TextView tv_canyu;
		private RelativeLayout rl_container;
	}
}
