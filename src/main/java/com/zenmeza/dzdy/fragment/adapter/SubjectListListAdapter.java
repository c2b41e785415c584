/*
 * Feeds a list of subjects into rows that each show a title and a horizontal strip of the
 * subject's child items. For every bound row, getView builds a new SubjectListAdapter from the
 * row's bean and hands it with the child count to the strip. A tap on a child chooses a detail,
 * player or live screen from the child's type and passes its id as "infoid". A subject with no
 * children but a cover URL shows its cover instead, and taps on the cover or the subject area open
 * the subject detail screen.
 */
package com.zenmeza.dzdy.fragment.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.alvonix.R;
import com.alvonix.bean.ChildSubjectListBean;
import com.zenmeza.dzdy.activity.DetailsWebViewActivity;
import com.zenmeza.dzdy.activity.LiveDetailsActivity;
import com.zenmeza.dzdy.activity.PlayerActivity;
import com.zenmeza.dzdy.activity.SubjectDetailActivity;
import com.zenmeza.dzdy.adapter.SubjectListAdapter;
import com.zenmeza.dzdy.tool.ToastTools;
import com.zenmeza.dzdy.view.MyHorizontalScrollViewSubjectList;

import java.util.List;

/**
 * 专题列表主界面的Adapter
 */
public class SubjectListListAdapter extends BaseAdapter {

	LayoutInflater inflater = null;
	Context context;
	/**
	 * Overwritten on every getView, so it holds only the adapter of the row bound most recently.
	 */
	private SubjectListAdapter mAdapter;
	List<ChildSubjectListBean.SpecialBean> clientInfo;


	/**
	 * Replaces the list without redrawing; callers call notifyDataSetChanged afterwards.
	 */
	public void setResult(List<ChildSubjectListBean.SpecialBean> clientInfo) {
		this.clientInfo = clientInfo;
	}

	public SubjectListListAdapter(Context context, List<ChildSubjectListBean.SpecialBean> clientInfo) {
		this.context = context;
		this.clientInfo = clientInfo;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return clientInfo == null ? 0 : clientInfo.size();
	}

	@Override
	public ChildSubjectListBean.SpecialBean getItem(int position) {
		// Returns null only for a null or empty list; otherwise position must be in range or
		// List.get throws.
		if (clientInfo!=null&&clientInfo.size()!=0) {
			return clientInfo.get(position);
		}
		return null;
	}

	@Override
	public long getItemId(int position) {
		// Ids are plain positions, so they do not stay with a subject across setResult or add.
		return position;
	}

	/**
	 * Appends in place; the current list must be non-null and modifiable, and the view is not
	 * notified.
	 */
	public void add(List<ChildSubjectListBean.SpecialBean> list) {
		this.clientInfo.addAll(list);
	}

	public View getView(final int position, View convertView, ViewGroup parent) {

		getItemViewType(position);
		ViewHolder holder = null;
		// Views are looked up once per inflated row and cached in its tag; recycled rows reuse
		// them.
		if(convertView == null){
			holder = new ViewHolder();
			// 将xml布局转换为view对象
			convertView = View.inflate(context, R.layout.item_subject_list_list, null);
			holder.iv_subject_icon =(ImageView)convertView.findViewById(R.id.iv_subject_icon);
			holder.iv_zt_pic =(ImageView)convertView.findViewById(R.id.iv_zt_pic);
			holder.tv_title =(TextView)convertView.findViewById(R.id.tv_title);	//标题
			holder.tv_label =(TextView)convertView.findViewById(R.id.tv_label);	//标签
			holder.tv_time =(TextView)convertView.findViewById(R.id.tv_time);	//时间
			holder.tv_comments_count =(TextView)convertView.findViewById(R.id.tv_comments_count);
			holder.iv_image =(ImageView)convertView.findViewById(R.id.iv_image);
			holder.iv_ad_pic =(ImageView)convertView.findViewById(R.id.iv_ad_pic);
			holder.iv_image2 =(ImageView)convertView.findViewById(R.id.iv_image2);
			holder.mHorizontalScrollView = (MyHorizontalScrollViewSubjectList)convertView.findViewById(R.id.id_horizontalScrollView);
			holder.rl_subject = (RelativeLayout)convertView.findViewById(R.id.rl_subject);
			holder.tv_total_time = (TextView)convertView.findViewById(R.id.tv_total_time);
			holder.tv_canyu = (TextView)convertView.findViewById(R.id.tv_canyu);
			holder.iv_pic = (ImageView)convertView.findViewById(R.id.iv_pic);
			holder.tv_type = (TextView)convertView.findViewById(R.id.tv_type);
			holder.tv_description = (TextView)convertView.findViewById(R.id.tv_description);
			holder.tv_num = (TextView)convertView.findViewById(R.id.tv_num);

			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		final ChildSubjectListBean.SpecialBean bean = getItem(position);
		holder.tv_title.setText(bean.getTitle());
		// A new adapter is made from this bean on every bind, so a recycled strip is handed this
		// bean's children instead of the previous row's.
		mAdapter = new SubjectListAdapter(context,bean);
		holder.mHorizontalScrollView.initDatas(mAdapter,bean.getSpecial().size());
		holder.mHorizontalScrollView.setOnItemClickListener(new MyHorizontalScrollViewSubjectList.OnItemClickListener() {
			@Override
			public void onClick(View view, int pos) {
				// pos indexes bean.getSpecial(), the same list the strip was sized from; any type
				// other than 1, 2 or 3 only shows a toast.
				switch (bean.getSpecial().get(pos).getType()){

					case 1:	//资讯
						Intent intent =new Intent();
						intent.setClass(context, DetailsWebViewActivity.class);
						intent.putExtra("infoid",bean.getSpecial().get(pos).getId());
						context.startActivity(intent);
						break;
					case 2:	//视频列表
						Intent intent2 =new Intent();
						intent2.setClass(context, PlayerActivity.class);
						intent2.putExtra("infoid",bean.getSpecial().get(pos).getId());
						context.startActivity(intent2);
						break;
					case 3:	//直播
						Intent intent3 =new Intent();
						intent3.setClass(context, LiveDetailsActivity.class);
						intent3.putExtra("infoid",bean.getSpecial().get(pos).getId());
						context.startActivity(intent3);
						break;
					default:
						ToastTools.showToast(context,"状态类型错误！");
						break;

				}

			}
		});

		// Hidden first because a recycled row may still show the previous subject's cover.
		holder.iv_zt_pic.setVisibility(View.GONE);

		// The cover appears only when the subject has no children and a non-empty cover URL.
		if (bean.getSpecial().size()==0&&!TextUtils.isEmpty(bean.getCover())) {
			holder.iv_zt_pic.setVisibility(View.VISIBLE);
			Glide.with(context).load(bean.getCover()).into(holder.iv_zt_pic);
		}

		// The cover image and the rl_subject area both lead to the same subject detail screen.
		holder.iv_zt_pic.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				skipSubjectDetail(bean.getId());
			}
		});

		holder.rl_subject.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				skipSubjectDetail(bean.getId());
			}
		});

		return convertView;
	}

	/**
	 * Passes the subject id as a long under "zjid".
	 */
	private void skipSubjectDetail(long id) {
		Intent intent = new Intent(context, SubjectDetailActivity.class);
		intent.putExtra("zjid",id);
		context.startActivity(intent);
	}

	/**
	 * Caches the row's looked-up views so recycled rows skip findViewById.
	 */
	class ViewHolder{
		ImageView iv_subject_icon,iv_zt_pic,iv_image,iv_ad_pic,iv_image2,iv_pic;
		TextView tv_title,tv_label,tv_time,tv_comments_count,tv_total_time,tv_canyu,tv_type,tv_description,tv_num;
		MyHorizontalScrollViewSubjectList mHorizontalScrollView;
		RelativeLayout rl_subject;
	}
}
