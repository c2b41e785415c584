/*
 * Binds CommentBean rows showing the commenter's name, the formatted add time, the content and the
 * avatar, and makes the avatar open the commenter's profile through SkipActivity. setResult swaps
 * the backing list and add appends to it. After either call, notifyDataSetChanged is needed before
 * the list view shows the change.
 */
package com.zenmeza.dzdy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.alvonix.R;
import com.alvonix.bean.CommentBean;
import com.zenmeza.dzdy.tool.SkipActivity;
import com.zenmeza.dzdy.util.TimeFormater;
import com.zenmeza.dzdy.view.CircleImageView;

import java.util.List;

public class CommentAdapter extends BaseAdapter {
	List<CommentBean> commentList;
	LayoutInflater inflater = null;
	Context context;

	public CommentAdapter(Context context, List<CommentBean> runnerList) {
		super();
		this.context =context;
		this.commentList = runnerList;
		this.inflater = LayoutInflater.from(context);
	}
	public void setResult(List<CommentBean> runnerList) {
		this.commentList=runnerList;
	}
	public void add(List<CommentBean> runnerList){
		commentList.addAll(runnerList);
	}
	
	@Override
	public int getCount() {
		return commentList.size();
	}

	@Override
	public CommentBean getItem(int position) {
		return commentList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final CommentBean comments=getItem(position);
		ViewHolder h;
		// Each row inflates item_latest_comments once and keeps its views in a ViewHolder tag for
		// later reuse.
		if (convertView == null) {
			h=new ViewHolder();
			convertView=View.inflate(context, R.layout.item_latest_comments, null);
			h.tv_name=(TextView) convertView.findViewById(R.id.tv_name);
			h.tv_time=(TextView) convertView.findViewById(R.id.tv_time);
			h.tv_content=(TextView) convertView.findViewById(R.id.tv_content);
			h.iv_head=(CircleImageView) convertView.findViewById(R.id.iv_head);
			convertView.setTag(h);
		}else {
			h=(ViewHolder) convertView.getTag();
		}
		h.tv_name.setText(comments.getCommentatorName());
		// TimeFormater.when turns the raw add time into display text.
		h.tv_time.setText(TimeFormater.when(comments.getAddTime()));
		h.tv_content.setText(comments.getContent());
		Glide.with(context).load(comments.getCommentatorAvatar()).into(h.iv_head);
		// A new listener is set on every bind, so a recycled avatar opens the profile of the
		// current comment's author, held in the final comments variable.
		h.iv_head.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				SkipActivity.skipUserinfo(context, comments.getCommentatorId());
			}
		});
		return convertView;
	}
 
	class ViewHolder {
		CircleImageView iv_head;
		TextView tv_name,tv_time,tv_content;
	
	}
}
