/*
 * Adapts a list of SellCar.Data items into card rows showing a cover image, a name and a guide
 * price range. getView reuses recycled rows through a tagged ViewHolder and rebinds the image,
 * text and click listener each time. Tapping a row's container opens CarDetailWebView with the
 * car's url, title, price and picture as extras. add and setResult change the data without
 * notifying, so callers must call notifyDataSetChanged for the list to redraw.
 */
package com.zenmeza.dzdy.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alvonix.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zenmeza.dzdy.activity.CarDetailWebView;
import com.zenmeza.dzdy.bean.SellCar;
import com.zenmeza.dzdy.tool.Options;

import java.util.List;

public class CheapCarTypeAdapter extends BaseAdapter {
/**
 * A single shared ImageLoader instance that does the asynchronous loading of cover images.
 */
protected ImageLoader imageLoader = ImageLoader.getInstance();
	
	List<SellCar.Data> list;
	private String status;
	private Context context;
	/**
	 * The list is stored by reference, so later changes made through add also change the caller's
	 * list.
	 */
	public CheapCarTypeAdapter( Context context, List<SellCar.Data> list,String status) {
		this.context = context;
		this.list = list;
		this.status=status;
		options = Options.getListOptions();
	}
	/**
	 * Appends to the held list in place, so that list must support addAll.
	 */
	public void add(List<SellCar.Data> list) {
		this.list.addAll(list);
	}
	/**
	 * Replaces the reference; the old list is left unchanged.
	 */
	public void setResult(List<SellCar.Data> list) {
		this.list = list;
	}
	
		@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public SellCar.Data getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int pos) {
		return pos;
	}
	 DisplayImageOptions options;
	
	@Override
	public View getView(int pos, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A new row is inflated only when no recycled view is given; otherwise the holder saved in
		// its tag is reused.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.item_cardview, null);

			holder.iv_pic = (ImageView) convertView.findViewById(R.id.iv_pic);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tv_zdj = (TextView) convertView.findViewById(R.id.tv_zdj);
			holder.rl_container = (RelativeLayout) convertView.findViewById(R.id.rl_container);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The image is requested on every bind, so a recycled row shows the cover for its new
		// position.
		imageLoader.displayImage(list.get(pos).getCover(), holder.iv_pic,
				options);
		final SellCar.Data bean = list.get(pos);
		holder.tv_name.setText(bean.getName());
		// Example: priceMin 10 and priceMax 15 display as "指导价10-15万".
		holder.tv_zdj.setText( "指导价"+bean.getPriceMin()+"-"+bean.getPriceMax()+"万");
		// The listener is set again on every bind so that it captures the bean for the current
		// position and not the row's earlier one.
		holder.rl_container.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(context, CarDetailWebView.class);
				intent.putExtra("url", bean.getWebUrl());
				// The title extra comes from getModelName, while the row's text comes from
				// getName.
				intent.putExtra("title", bean.getModelName());
				// The price extra is the bare range, for example "10-15", without the prefix or
				// unit.
				intent.putExtra("price", bean.getPriceMin()+"-"+bean.getPriceMax());
				intent.putExtra("picture", bean.getCover());
				context.startActivity(intent);
				
			}
		});

		return convertView;
	}

	
	class ViewHolder {
		ImageView iv_pic;
		TextView tv_name,tv_zdj;
		RelativeLayout rl_container;
	}
}
