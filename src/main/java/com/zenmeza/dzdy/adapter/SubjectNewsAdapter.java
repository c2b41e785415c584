/*
 * Fills a ListView with SubDataBean news rows. Each row shows a cover, a title, a source label, a
 * relative add time and a comment count. The image container is set to the full screen width at a
 * 32:9 height. Holders are cached in the view tag. setResult swaps the list reference, and add
 * appends into the list the adapter holds. Neither of them refreshes the view.
 */
package com.zenmeza.dzdy.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.alvonix.R;
import com.alvonix.bean.SubDataBean;
import com.zenmeza.dzdy.tool.ScreenSizeUtil;
import com.zenmeza.dzdy.util.TimeFormater;

import java.util.List;

public class SubjectNewsAdapter extends BaseAdapter {
	private Context context;
	private List<SubDataBean> list;

	public SubjectNewsAdapter(Context context, List<SubDataBean> list) {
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
			convertView = View.inflate(context, R.layout.item_list_2, null);
			viewHodler.iv_image = (ImageView) convertView.findViewById(R.id.iv_image);
			viewHodler.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			viewHodler.tv_label = (TextView) convertView.findViewById(R.id.tv_label);
			viewHodler.ll_iv = (LinearLayout) convertView.findViewById(R.id.ll_iv);
			viewHodler.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			viewHodler.tv_comments_count = (TextView) convertView.findViewById(R.id.tv_comments_count);
			convertView.setTag(viewHodler);
		} else {
			viewHodler = (ViewHodler) convertView.getTag();
		}

		// The height uses integer division. A 1080 screen width gives 1080/32 = 33, then 33*9 =
		// 297, not 303.75. The params object is changed in place and is not set back on the view.
		ViewGroup.LayoutParams lp = viewHodler.ll_iv.getLayoutParams();
		lp.height = ScreenSizeUtil.getScreenWidth(context) / 32 * 9;
		lp.width = ScreenSizeUtil.getScreenWidth(context);

		String cover = getItem(position).getCover();
		Glide.with(context).load(cover).into(viewHodler.iv_image);
		viewHodler.tv_title.setText(getItem(position).getTitle());
		// The label under the title shows the item's source.
		viewHodler.tv_label.setText(getItem(position).getSource());
		viewHodler.tv_time.setText(TimeFormater.when(getItem(position).getAddTime()));
		// The count is turned into a String because setText with an int would be read as a string
		// resource id.
		viewHodler.tv_comments_count.setText(getItem(position).getCommentCount() + "");
		return convertView;
	}

	class ViewHodler {
		private ImageView iv_image;
		private TextView tv_title;
		private TextView tv_label;
		private TextView tv_time;
		private TextView tv_comments_count;
		private LinearLayout ll_iv;
	}
}
