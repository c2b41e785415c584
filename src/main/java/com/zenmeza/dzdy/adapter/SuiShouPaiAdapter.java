/*
 * Binds SuiShouPaiBean records to item_video_vr rows showing a picture, title, tag label, duration
 * text and a time string. A ViewHodler, kept as the row's tag, caches the looked-up child views so
 * reused rows skip findViewById. setResult swaps the backing list and add appends to it, and
 * neither triggers a redraw, so the caller has to call notifyDataSetChanged afterwards. Each text
 * is read through getItem, which indexes the current list each time.
 */
package com.zenmeza.dzdy.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvonix.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zenmeza.dzdy.bean.SuiShouPaiBean;
import com.zenmeza.dzdy.tool.Options;
import com.zenmeza.dzdy.view.CircleImageView;

import java.util.List;

public class SuiShouPaiAdapter extends BaseAdapter {

	private List<SuiShouPaiBean> list;
	private Context context;

	protected ImageLoader imageLoader = ImageLoader.getInstance();
	DisplayImageOptions options;// 配置图片加载及显示选，缓存选择，支持设置的泛型
	
	public SuiShouPaiAdapter(Context context, List<SuiShouPaiBean> list) {
		super();
		this.list = list;
		this.context = context;
		options = Options.getListOptions();
	}
	
	public void setResult(List<SuiShouPaiBean> results){
		this.list=results;
	}
	
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public SuiShouPaiBean getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public void add(List<SuiShouPaiBean> results) {
		list.addAll(results);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHodler hodler;
		View view;
		if (convertView == null) {
			hodler = new ViewHodler();
			// The row is inflated with no parent; eight child views are looked up and stored in
			// the holder.
			view = View.inflate(context, R.layout.item_video_vr, null);
			hodler.iv_pic = (ImageView) view.findViewById(R.id.iv_pic);
			hodler.tv_title = (TextView) view.findViewById(R.id.tv_title);
			hodler.tv_label = (TextView) view.findViewById(R.id.tv_label);
			hodler.tv_total_time = (TextView) view.findViewById(R.id.tv_total_time);
			hodler.circle_icon = (CircleImageView) view.findViewById(R.id.circle_icon);
			hodler.tv_username = (TextView) view.findViewById(R.id.tv_username);
			hodler.tv_jieshao = (TextView) view.findViewById(R.id.tv_jieshao);
			hodler.tv_canyu = (TextView) view.findViewById(R.id.tv_canyu);
			view.setTag(hodler);
		} else {
			view = convertView;
			hodler = (ViewHodler) view.getTag();
		}
		// The URL loaded into iv_pic comes from getPic_url, whatever the local variable's name
		// suggests.
		String userName = getItem(position).getPic_url();
		imageLoader.displayImage(userName, hodler.iv_pic,options);
		hodler.tv_title.setText(getItem(position).getTitle());
		hodler.tv_label.setText(getItem(position).getTag());
		// The duration follows a fixed prefix, e.g. a duration of "03:20" shows as "视频信息/03:20".
		hodler.tv_total_time.setText("视频信息/"+getItem(position).getDuration());
		
		// tv_canyu shows the item's getTime value.
		hodler.tv_canyu.setText(getItem(position).getTime());
		return view;
	}

	class ViewHodler {
	private TextView tv_canyu,  tv_total_time;
     private TextView tv_label,tv_title;
	 private ImageView iv_pic;
	 private CircleImageView circle_icon;
	 private TextView tv_username,tv_jieshao;
	}
}
