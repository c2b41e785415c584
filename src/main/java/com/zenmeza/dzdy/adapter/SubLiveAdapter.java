/*
 * Fills a ListView with DataBean entries, each showing an optional cover, a play icon for type 2,
 * the author's avatar and nickname, a title and a relative add time. Rows keep their child views
 * in a holder stored in the view tag, so a recycled row skips the lookups. setResult swaps in a
 * new list, and add appends to the list the adapter already holds. Neither of them tells the view
 * to redraw, so the caller must do that.
 */
package com.zenmeza.dzdy.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.alvonix.R;
import com.alvonix.bean.DataBean;
import com.zenmeza.dzdy.tool.ScreenSizeUtil;
import com.zenmeza.dzdy.util.TimeFormater;
import com.zenmeza.dzdy.view.CircleImageView;

import java.util.List;

/**
 * 专题 - 视频
 */
public class SubLiveAdapter extends BaseAdapter {
	private Context context;
	private List<DataBean> list;

	public SubLiveAdapter(Context context, List<DataBean> list) {
		this.list = list;
		this.context = context;
	}

	/**
	 * Only the reference changes. Later calls to add write into this new list.
	 */
	public void setResult(List<DataBean> list) {
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public DataBean getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * This appends into the held list itself, so the list from the constructor or from setResult
	 * is changed and must allow additions.
	 */
	public void add(List<DataBean> list2) {
		list.addAll(list2);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHodler viewHodler;
		// A new row is inflated and its children are looked up only once. Reused rows get their
		// holder back from the tag.
		if (convertView == null) {
			viewHodler = new ViewHodler();
			convertView = View.inflate(context, R.layout.item_live_fragment, null);
			viewHodler.iv_pic = (ImageView) convertView.findViewById(R.id.iv_pic);
			viewHodler.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
			viewHodler.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			viewHodler.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			viewHodler.tv_total_time = (TextView) convertView.findViewById(R.id.tv_total_time);
			viewHodler.iv_head_icon = (CircleImageView) convertView.findViewById(R.id.iv_head_icon);
			viewHodler.iv_play_icon = (ImageView) convertView.findViewById(R.id.iv_play_icon);
			viewHodler.tv_share = (TextView) convertView.findViewById(R.id.tv_share);
			convertView.setTag(viewHodler);
		} else {
			viewHodler = (ViewHodler) convertView.getTag();
		}

		String cover = getItem(position).getCover();
		// A null or empty cover hides the image, so a recycled row does not show a stale picture.
		if (TextUtils.isEmpty(cover)) {
			viewHodler.iv_pic.setVisibility(View.GONE);
		} else {
			viewHodler.iv_pic.setVisibility(View.VISIBLE);
			Glide.with(context).load(cover).into(viewHodler.iv_pic);
			ViewGroup.LayoutParams lp = viewHodler.iv_pic.getLayoutParams();
			// The width is the screen width less 30dp, and the height uses integer division. For
			// example, a width of 1050 gives 1050/16 = 65, then 65*9 = 585, not 590.6. The params
			// object is changed in place.
			lp.width = ScreenSizeUtil.getScreenWidth(context) - ScreenSizeUtil.Dp2Px(context, 30);
			lp.height = lp.width / 16 * 9;
		}

		// Type 2 rows show the play icon and the share text, and they show the play time when
		// there is one. Other types hide all three.
		if (getItem(position).getType() == 2) {
			viewHodler.iv_play_icon.setVisibility(View.VISIBLE);
			viewHodler.tv_share.setVisibility(View.VISIBLE);
			if (TextUtils.isEmpty(getItem(position).getPlayTime())) {
				viewHodler.tv_total_time.setVisibility(View.GONE);
			} else {
				viewHodler.tv_total_time.setVisibility(View.VISIBLE);
				viewHodler.tv_total_time.setText(getItem(position).getPlayTime());
			}
		} else {
			viewHodler.iv_play_icon.setVisibility(View.GONE);
			viewHodler.tv_share.setVisibility(View.GONE);
			viewHodler.tv_total_time.setVisibility(View.GONE);
		}
		// These two lines run after the branch, so the total time and share views end up hidden
		// for every row. Only the play icon's visibility still depends on the type.
		viewHodler.tv_total_time.setVisibility(View.GONE);
		viewHodler.tv_share.setVisibility(View.GONE);

		Glide.with(context).load(getItem(position).getAvatar()).into(viewHodler.iv_head_icon);

		viewHodler.tv_content.setText(getItem(position).getTitle());
		viewHodler.tv_name.setText(getItem(position).getNickname());

		// The add time is turned into display text by TimeFormater.when.
		viewHodler.tv_time.setText(TimeFormater.when(getItem(position).getAddTime()));

		getItem(position);
		return convertView;
	}

	class ViewHodler {
		private ImageView iv_pic;
		private TextView tv_content;
		private TextView tv_total_time;
		private TextView tv_status;
		private TextView tv_time;
		private TextView tv_name;
		CircleImageView iv_head_icon;
		private ImageView iv_play_icon;
		private TextView tv_share;
	}
}
