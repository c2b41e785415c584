/*
 * Binds search results of type SearchCarBean.Info to expendlist_item rows, each with a cover
 * picture, name and price range. Rows are reused through a ViewHolder stored as the view tag, so
 * findViewById runs only when a row is first inflated. add appends to the current list and
 * setResult replaces it; after either call the caller must call notifyDataSetChanged for the list
 * to redraw.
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
import com.zenmeza.dzdy.bean.SearchCarBean;
import com.zenmeza.dzdy.tool.Options;

import java.util.List;

public class SearchCarAdapter extends BaseAdapter {
	List<SearchCarBean.Info> list;
	private Context context;
	DisplayImageOptions options;// 配置图片加载及显示选，缓存选择，支持设置的泛型
	protected ImageLoader imageLoader = ImageLoader.getInstance();

	public SearchCarAdapter(Context context, List<SearchCarBean.Info> list) {
		super();
		this.context = context;
		this.list = list;
		options = Options.getListOptions();
	}

	public void add(List<SearchCarBean.Info> results) {
		list.addAll(results);
	}
	/**
	 * Replaces the reference rather than copying, so later add calls write into the list passed
	 * here.
	 */
	public void setResult(List<SearchCarBean.Info> results) {
		list=results;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public SearchCarBean.Info getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * The position parameter is final, but nothing inside the method captures it.
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder vh;
		View view;
		if (convertView == null) {
			vh = new ViewHolder();
			view = View.inflate(context, R.layout.expendlist_item, null);
			vh.iv_pic = (ImageView) view.findViewById(R.id.iv_pic);
			vh.txt = (TextView) view.findViewById(R.id.txt);
			vh.tv_price = (TextView) view.findViewById(R.id.tv_price);
			view.setTag(vh);
		} else {
			view = convertView;
			vh = (ViewHolder) view.getTag();
		}

		// Each field is read through list.get(position) directly rather than getItem, which
		// returns the same element.
		imageLoader.displayImage(list.get(position).getCover(), vh.iv_pic,options);
		vh.txt.setText(list.get(position).getName());
		// Prices are joined with a dash and the 万 unit, e.g. min 8 and max 12 give "8-12万".
		vh.tv_price.setText(list.get(position).getPriceMin()+"-"+list.get(position).getPriceMax()+"万");
		return view;
	}

	class ViewHolder {
		ImageView iv_pic;
		TextView txt;
		TextView tv_price;
	}
}
