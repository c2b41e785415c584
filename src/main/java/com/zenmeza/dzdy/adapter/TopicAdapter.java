/*
 * Binds TopicBean records to item_topic rows, each showing a title framed by red "#" characters, a
 * summary and a cover image. The title is built with the project's SpanUtil builder, whose
 * sections are appended in call order and then applied to the TextView by showIn. Views are cached
 * in a ViewHodler tag for reuse, and setResult or add only change the backing list, so the caller
 * must call notifyDataSetChanged for the list to redraw.
 */
package com.zenmeza.dzdy.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvonix.R;
import com.alvonix.bean.TopicBean;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zenmeza.dzdy.tool.Options;
import com.zenmeza.dzdy.tool.SpanUtil;
import com.zenmeza.dzdy.tool.StringUtils;

import java.util.List;

public class TopicAdapter extends BaseAdapter {
	private List<TopicBean> list;
	private Context context;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	DisplayImageOptions options;// 配置图片加载及显示选，缓存选择，支持设置的泛型

	public TopicAdapter(Context context, List<TopicBean> list) {
		super();
		this.list = list;
		this.context = context;
		options = Options.getListOptions();
	}
	
	/**
	 * Keeps the given list reference, so add later mutates the caller's list.
	 */
	public void setResult(List<TopicBean> results){
		this.list=results;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public TopicBean getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public void add(List<TopicBean> results) {
		list.addAll(results);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHodler hodler;
		View view;
		if (convertView == null) {
			hodler = new ViewHodler();
			view = View.inflate(context, R.layout.item_topic, null);
			hodler.tv_title = (TextView) view.findViewById(R.id.tv_title);
			hodler.tv_content = (TextView) view.findViewById(R.id.tv_content);
			hodler.iv_pic = (ImageView) view.findViewById(R.id.iv_pic);
			view.setTag(hodler);
		} else {
			view = convertView;
			hodler = (ViewHodler) view.getTag();
		}
		TopicBean bean=getItem(position);
		// Builds "#title#" with both "#" coloured red_text and the title in between; the title is
		// first passed through StringUtils.subString, which determines how much of it appears.
		SpanUtil.create()
		.addForeColorSection("#", context.getResources().getColor(R.color.red_text))
        .addSection(StringUtils.subString(bean.getTitle()))
        .addForeColorSection("#", context.getResources().getColor(R.color.red_text))
        .showIn(hodler.tv_title);
		// The summary is set as plain text, without the span styling used for the title.
		hodler.tv_content.setText(bean.getSummary());
		imageLoader.displayImage(bean.getCover(), hodler.iv_pic,options);
		return view;
	}

	public class ViewHodler {
		public TextView tv_title,tv_content;
		private ImageView iv_pic;
	}
}
