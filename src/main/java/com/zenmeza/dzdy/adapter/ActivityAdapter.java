/*
 * Binds DataBean items to item_activity rows, showing each item's cover image, title, summary, a
 * type label and a participant count. Each row is inflated once, and its child views are cached in
 * a ViewHodler stored as the view's tag, so recycled rows skip the findViewById lookups. setResult
 * swaps the backing list and add appends to it. Neither one notifies the view, so callers must
 * follow them with notifyDataSetChanged.
 */
package com.zenmeza.dzdy.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvonix.R;
import com.alvonix.bean.DataBean;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zenmeza.dzdy.tool.Options;

import java.util.List;

public class ActivityAdapter extends BaseAdapter{

	private List<DataBean> list;
	private Context context;
	
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	DisplayImageOptions options;
	public ActivityAdapter(Context context, List<DataBean> list) {
		this.list = list;
		this.context = context;
		// The display options are fetched once per adapter and passed to every image load in
		// getView.
		options = Options.getListOptions();
	}

	/**
	 * Replaces the list by reference only; nothing is redrawn until notifyDataSetChanged is
	 * called.
	 */
	public void setResult(List<DataBean> list){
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
		// The id is just the position, so ids shift whenever items are inserted or removed.
		return position;
	}
	
	/**
	 * Appends into the list currently held, which is the caller's own list object, so that list
	 * must accept addAll and the caller sees the added items.
	 */
	public void add(List<DataBean> list) {
		this.list.addAll(list);
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ViewHodler hodler;
		if (view == null) {
			hodler = new ViewHodler();
			view = View.inflate(context, R.layout.item_activity, null);

			hodler.iv_pic = (ImageView) view.findViewById(R.id.iv_pic);
			hodler.tv_title = (TextView) view.findViewById(R.id.tv_title);
			hodler.tv_description = (TextView) view.findViewById(R.id.tv_description);
			hodler.tv_type = view.findViewById(R.id.tv_type);
			hodler.tv_num = view.findViewById(R.id.tv_num);

			view.setTag(hodler);
		} else {
			hodler = (ViewHodler) view.getTag();
		}
		String uri = getItem(position).getCover();
		imageLoader.displayImage(uri, hodler.iv_pic, options);

		hodler.tv_title.setText(getItem(position).getTitle());
		hodler.tv_description.setText(getItem(position).getSummary());
		// Only type 1 gets the first label; every other value, including 0, gets the second.
		if (getItem(position).getType() == 1){
			hodler.tv_type.setText("我说");
		}else {
			hodler.tv_type.setText("投票");
		}

		// The count is followed by a fixed suffix, so a pv of 12 shows "12人参加".
		hodler.tv_num.setText(getItem(position).getPv() + "人参加");
		return view;
	}
	
	public class ViewHodler {
		private ImageView iv_pic;
		public TextView tv_title;
		public TextView tv_description;
		public TextView tv_type;
		public TextView tv_num;
	}
		
}
