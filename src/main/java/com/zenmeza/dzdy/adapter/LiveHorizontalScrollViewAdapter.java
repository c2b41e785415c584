/*
 * Supplies avatar-and-nickname item views for a list of User entries. It offers getCount, getItem,
 * getView and getItemId in the style of an Android adapter without extending one. getView reuses
 * views through a ViewHolder tag, loads the avatar with Glide and shows the nickname. Tapping the
 * avatar opens ColumnInfoDetailsActivity with the user's id under the extra key mediaid.
 */
package com.zenmeza.dzdy.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.alvonix.R;
import com.alvonix.bean.User;
import com.zenmeza.dzdy.activity.ColumnInfoDetailsActivity;
import com.zenmeza.dzdy.view.CircleImageView;

import java.util.List;

public class LiveHorizontalScrollViewAdapter {
	private Context mContext;
	private LayoutInflater mInflater;
	private List<User> info;
	SharedPreferences prefs;

	public LiveHorizontalScrollViewAdapter(Context ctx, List<User> info) {
		this.mContext = ctx;
		mInflater = LayoutInflater.from(ctx);
		this.info = info;
		prefs = ctx.getSharedPreferences("loginmsg", Context.MODE_PRIVATE);

	}

	public int getCount() {
		return info.size();
	}

	public User getItem(int position) {
		return info.get(position);
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			// The view is inflated against the parent without attaching to it, so the parent's
			// layout params apply.
			convertView = mInflater.inflate(R.layout.live_gallery_item, parent,
					false);
			viewHolder.mImg = (CircleImageView) convertView
					.findViewById(R.id.id_index_gallery_item_image);
			viewHolder.mText = (TextView) convertView
					.findViewById(R.id.tv_title);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// Any exception while binding is caught and ignored, and the view is returned with
		// whatever was bound before the failure.
		try {
			Glide.with(mContext).load(info.get(position).getAvatar())
					.into(viewHolder.mImg);
			// bean is final so the click listener can capture the user for this position.
			final User bean = info.get(position);
			viewHolder.mText.setText(bean.getNickname());
	        viewHolder.mImg.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
				      Intent intent = new Intent(mContext,ColumnInfoDetailsActivity.class);
				      intent.putExtra("mediaid", bean.getId());
				      mContext.startActivity(intent);
				}
			});
		} catch (Exception e) {
		}

		return convertView;
	}

	public long getItemId(int position) {
		return position;
	}

	class ViewHolder {
		CircleImageView mImg;
		TextView mText;
	}

}
