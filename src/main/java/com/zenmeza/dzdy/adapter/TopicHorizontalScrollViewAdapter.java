/*
 * Supplies horizontal-gallery item views for TopicSubjectBean.Data entries, each a circular image
 * with a title from gallery_item_topic. It does not extend BaseAdapter, so its count, item and
 * view methods are only reached through direct calls, and there is no observer mechanism. The data
 * list is fixed at construction, with no method to replace or extend it.
 */
package com.zenmeza.dzdy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alvonix.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zenmeza.dzdy.bean.TopicSubjectBean;
import com.zenmeza.dzdy.tool.Options;
import com.zenmeza.dzdy.view.CircleImageView;

import java.util.List;

public class TopicHorizontalScrollViewAdapter 
{
	private Context mContext;
	private LayoutInflater mInflater;
	private List<TopicSubjectBean.Data> info;

	protected ImageLoader imageLoader = ImageLoader.getInstance();
	DisplayImageOptions options;// 配置图片加载及显示选，缓存选择，支持设置的泛型
	
	public TopicHorizontalScrollViewAdapter(Context context,List<TopicSubjectBean.Data> info)
	{
		mContext = context;
		// The inflater is created once from the context and reused for every row.
		mInflater = LayoutInflater.from(mContext);
		this.info = info;
		options = Options.getListOptions();
	}

	public int getCount()
	{
		return info.size();
	}

	public TopicSubjectBean.Data getItem(int position)
	{
		return info.get(position);
	}

	public long getItemId(int position)
	{
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent)
	{
		ViewHolder viewHolder = null;
		// A non-null convertView is returned as is after rebinding, so the caller's reused view
		// keeps its identity.
		if (convertView == null)
		{
			viewHolder = new ViewHolder();
			// Passing parent with attachToRoot false lets the parent's layout parameters apply
			// without adding the view, leaving the caller to attach it.
			convertView = mInflater.inflate(R.layout.gallery_item_topic,
					parent, false);
			viewHolder.mImg = (CircleImageView) convertView
					.findViewById(R.id.id_index_gallery_item_image);
			viewHolder.mText = (TextView) convertView
					.findViewById(R.id.tv_title);
			convertView.setTag(viewHolder);
		} else
		{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.mText.setText(getItem(position).getTitle());
		// The image URL comes from getImgurl and loads asynchronously with the shared list
		// options.
		imageLoader.displayImage(getItem(position).getImgurl(), viewHolder.mImg, options);
		return convertView;
	}
     
	class ViewHolder
	{
		TextView mText;
		CircleImageView mImg;
	}

}
