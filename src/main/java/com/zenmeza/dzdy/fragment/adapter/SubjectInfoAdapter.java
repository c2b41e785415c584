/*
 * Binds SubData items to list rows showing a title, a label, a creation time, a comment count, a
 * picture and an optional rotated tag. getCount and getItem treat a null list as empty. Rows reuse
 * their child views through a ViewHolder kept as the view's tag.
 */
package com.zenmeza.dzdy.fragment.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvonix.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zenmeza.dzdy.adapter.HorizontalScrollViewAdapter;
import com.zenmeza.dzdy.bean.SubData;
import com.zenmeza.dzdy.tool.Options;
import com.zenmeza.dzdy.view.RotateTextView;

import java.util.List;

public class SubjectInfoAdapter extends  BaseAdapter {

	private HorizontalScrollViewAdapter mAdapter;
	LayoutInflater inflater = null;
	List<SubData> clientInfo;
	Context context;
	DisplayImageOptions options;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	
	public SubjectInfoAdapter(Context context, List<SubData> results) {
		this.context = context;
		clientInfo = results;
		inflater = LayoutInflater.from(context);
		options = Options.getListOptions();
	}
	public void setResult(List<SubData> result){
		this.clientInfo = result;
	}
	
	@Override
	public int getCount() {
		// A null list gives 0, so the list view asks for no rows until setResult supplies data.
		return clientInfo == null ? 0 : clientInfo.size();
	}

	@Override
	public SubData getItem(int position) {
		// Returns null for a null or empty list. A non-empty list still throws for an out-of-range
		// position.
		if (clientInfo == null||clientInfo.size()==0) 
			return null;
		return clientInfo.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Appends into the list object currently held, so the caller's list changes. Unlike getCount,
	 * this needs a non-null list.
	 */
	public void add(List<SubData> result) {
		clientInfo.addAll(result);
	}

	class ViewHolder {
		RotateTextView tv_label_mark;
		TextView tv_title,tv_label,tv_time,tv_comments_count;
		ImageView iv_image;
	}
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		int type = getItemViewType(position);
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.item_subject2,null);
				holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
				holder.tv_label = (TextView) convertView.findViewById(R.id.tv_label);
				holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
                holder.tv_comments_count = (TextView) convertView.findViewById(R.id.tv_comments_count);
                holder.iv_image = (ImageView) convertView.findViewById(R.id.iv_image);
                holder.tv_label_mark = (RotateTextView) convertView.findViewById(R.id.tv_label_mark);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// getCount is 0 whenever getItem would return null, so every position bound here has an
		// item.
		SubData subData = getItem(position);
		holder.tv_title.setText(subData.getTitle());
		holder.tv_label.setText(subData.getLabel());
		holder.tv_time.setText(subData.getCreate_time());
		holder.tv_comments_count.setText("评论  "+subData.getComments_count());
		imageLoader.displayImage(subData.getPic_url(), holder.iv_image, options);
		// The mark is shown, rotated by -30 degrees, only when attitude is non-empty. The GONE
		// branch is needed because a recycled row may still show the previous item's mark.
		if(!TextUtils.isEmpty(subData.getAttitude())){
			holder.tv_label_mark.setVisibility(View.VISIBLE);
			holder.tv_label_mark.setText(subData.getAttitude());
			holder.tv_label_mark.setDegrees(-30);
		}else{
			holder.tv_label_mark.setVisibility(View.GONE);
		}
		return convertView;
	}
}
