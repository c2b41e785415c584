/*
 * Lists car brands as item_brand_type rows with a cover image and a name. Views are inflated once
 * per row and their children cached in a ViewHodler tag. setResult and add change the data without
 * redrawing, so notifyDataSetChanged must follow them.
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
import com.zenmeza.dzdy.bean.CarTypeBean;
import com.zenmeza.dzdy.tool.Options;

import java.util.List;

public class BrandTypeAdapter extends BaseAdapter{

	private List<CarTypeBean.Brand> list;
	private Context context;

	protected ImageLoader imageLoader = ImageLoader.getInstance();
	DisplayImageOptions options;
	public BrandTypeAdapter(Context context, List<CarTypeBean.Brand> list) {
		this.list = list;
		this.context = context;
		options = Options.getListOptions();
	}

	/**
	 * Swaps the list reference only; no redraw happens here.
	 */
	public void setResult(List<CarTypeBean.Brand> list){
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public CarTypeBean.Brand getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	/**
	 * Appends into the held list, which must accept addAll.
	 */
	public void add(List<CarTypeBean.Brand> list) {
		this.list.addAll(list);
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ViewHodler hodler;
		if (view == null) {
			hodler = new ViewHodler();
			view = View.inflate(context, R.layout.item_brand_type, null);

			hodler.iv_pic = (ImageView) view.findViewById(R.id.iv_pic);
			hodler.tv_title = (TextView) view.findViewById(R.id.tv_title);

			view.setTag(hodler);
		} else {
			hodler = (ViewHodler) view.getTag();
		}
		// getItem is called once per field; each call reads the same list slot.
		imageLoader.displayImage(getItem(position).getCover(), hodler.iv_pic, options);
		hodler.tv_title.setText(getItem(position).getName());
		return view;
	}
	
	class ViewHodler {
		private ImageView iv_pic;
		private TextView tv_title;
	}
		
}
