/*
 * Builds views for GriedSelectBean.HotCar items with the same getCount, getItem and getView
 * methods as an adapter, but it extends no adapter type. No list view will call it, so the methods
 * must be called directly to produce views. Each view shows a cover and a name, hides its label
 * image, and opens CarDetailWebView with the car's url, name, price and cover when its container
 * is tapped.
 */
package com.zenmeza.dzdy.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alvonix.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zenmeza.dzdy.activity.CarDetailWebView;
import com.zenmeza.dzdy.bean.GriedSelectBean;
import com.zenmeza.dzdy.tool.Options;

import java.util.List;

public class SelectCarFootViewAdapter{

	private Context mContext;
	private LayoutInflater mInflater;
	private List<GriedSelectBean.HotCar> info;
	private String status;
	public SelectCarFootViewAdapter(Context context,List<GriedSelectBean.HotCar> info,String status){
		mContext = context;
		mInflater = LayoutInflater.from(mContext);
		this.info = info;
		this.status=status;
		// The options come from the shared list configuration and are used for every cover image.
		options = Options.getListOptions();
	}
	
	/**
	 * Gives the number of HotCar items, which is how many views getView can build, indexed from 0.
	 */
	public int getCount() {
		return info.size();
	}

	public GriedSelectBean.HotCar getItem(int position) {
		return info.get(position);
	}

	public long getItemId(int position) {
		return position;
	}
	
	protected ImageLoader imageLoader = ImageLoader.getInstance();
    DisplayImageOptions options;  
    
	/**
	 * getView does not store the views it builds, so the caller decides where each one goes.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A new view is inflated when convertView is null; a passed view must be one this method
		// built earlier, because its tag is cast to ViewHolder.
		if (convertView == null) {
			holder = new ViewHolder();
			// Passing the parent with attachToRoot false gives correct layout params without
			// adding the view, so the caller must add it.
			convertView = mInflater.inflate(R.layout.item_car_foot, parent, false);
			holder.mImg = (ImageView) convertView.findViewById(R.id.iv_pic);
			holder.mText = (TextView) convertView.findViewById(R.id.tv_name);
			holder.iv_lable = (ImageView) convertView.findViewById(R.id.iv_lable);
			holder.rl_container = (RelativeLayout) convertView.findViewById(R.id.rl_container);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();			
		}
		imageLoader.displayImage(info.get(position).getCover(), holder.mImg, options);
		final GriedSelectBean.HotCar bean = info.get(position);
		holder.mText.setText(bean.getName());
		// The label image is hidden for every item.
		holder.iv_lable.setVisibility(View.GONE);
		// Only the container responds to taps, and the listener captures the bean for this
		// position.
		holder.rl_container.setOnClickListener(new android.view.View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent();
				intent.setClass(mContext, CarDetailWebView.class);
				intent.putExtra("url", bean.getWebUrl());
				intent.putExtra("title", bean.getName());
				// The price extra is sent as the bare range, for example "10-15".
				intent.putExtra("price", bean.getPriceMin()+"-"+bean.getPriceMax());
				intent.putExtra("picture", bean.getCover());
				mContext.startActivity(intent);
			}
		});
		return convertView;
	}

	class ViewHolder {
		ImageView mImg,iv_lable;
		TextView mText;
		RelativeLayout rl_container;
	}
}
