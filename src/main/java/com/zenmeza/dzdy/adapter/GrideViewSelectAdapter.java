/*
 * Fills a grid with condition labels, one text cell per GriedSelectBean.ConditionBean. Tapping a
 * cell opens ConditionalCarSelectionActivity with that condition's id, name and type as extras.
 * Cells are reused through a tagged ViewHolder, and the list passed to the constructor is read
 * directly and never copied.
 */
package com.zenmeza.dzdy.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alvonix.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zenmeza.dzdy.activity.ConditionalCarSelectionActivity;
import com.zenmeza.dzdy.bean.GriedSelectBean;
import com.zenmeza.dzdy.tool.Options;

import java.util.List;

public class GrideViewSelectAdapter extends BaseAdapter{

	private Context mContext;
	private LayoutInflater mInflater;	
	private List<GriedSelectBean.ConditionBean> info;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	DisplayImageOptions options;  

	public GrideViewSelectAdapter(Context context,List<GriedSelectBean.ConditionBean> info){
		mContext = context;
		// The inflater is created once here and reused for every cell.
		mInflater = LayoutInflater.from(mContext);
		this.info = info;
		// Display options are loaded but never used here, since cells show only text.
		options = Options.getListOptions();  
	}
	
	@Override
	public int getCount() {
		return info.size();
	}

	@Override
	public GriedSelectBean.ConditionBean getItem(int position) {
		return info.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			// Inflating with the parent but attachToRoot false applies the grid's layout params,
			// while the grid still adds the view itself.
			convertView = mInflater.inflate(R.layout.item_grideview_select, parent, false);
			holder.mText = (TextView) convertView.findViewById(R.id.tv_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();			
		}
		// The listener is set again on every bind so that a recycled cell opens the condition for
		// its current position.
		final GriedSelectBean.ConditionBean bean = info.get(position);
		holder.mText.setText(bean.getName());
		convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent intent=new Intent();
				intent.setClass(mContext, ConditionalCarSelectionActivity.class);
				intent.putExtra("id", bean.getId());
				intent.putExtra("name", bean.getName());
				// The target screen receives id, name and type under these exact keys.
				intent.putExtra("type", bean.getType());
				mContext.startActivity(intent);
			}
		});

		return convertView;
	}

	class ViewHolder {
		TextView mText;
	}
}
