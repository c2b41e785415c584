/*
 * Shows GoldDetails records as rows with a title, a creation time and a signed amount, recycling
 * row views through a ViewHolder stored as the view's tag. setResult replaces the list and add
 * appends to it, neither one notifying the list view, so callers redraw with notifyDataSetChanged.
 */
package com.zenmeza.dzdy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alvonix.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zenmeza.dzdy.bean.GoldDetails;

import java.util.List;

public class GoldDetailsAdapter extends BaseAdapter {
	private static final String TAG = "InterlocutionAdapter";
	String text;
	private ViewHolder holder = null;
	List<GoldDetails> list;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	DisplayImageOptions options;
	private LayoutInflater inflater;
	private Context context;

	public GoldDetailsAdapter(Context ctx, List<GoldDetails> flist) {
		this.context = ctx;
		this.list = flist;
		inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public void setResult(List<GoldDetails> flist) {
		this.list = flist;
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows.
		if (list == null) {
			return 0;
		}
		return list.size();
	}

	@Override
	public GoldDetails getItem(int position) {
		// Returns null for a null or empty list; otherwise the position must be in range.
		if ((list == null) || (list.size() == 0)) {
			return null;
		}
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public void add(List<GoldDetails> flist) {
		this.list.addAll(flist);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			holder = new ViewHolder();
			// Inflated against parent without attaching, so the row uses the layout's own
			// parameters.
			convertView = inflater.inflate(R.layout.item_gold_details, parent, false);
			holder.tv_gold_details = (TextView) convertView.findViewById(R.id.tv_gold_details);
			holder.tv_gold_time = (TextView) convertView.findViewById(R.id.tv_gold_time);
			holder.tv_gold_num = (TextView) convertView.findViewById(R.id.tv_gold_num);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final ViewHolder h = holder;
		GoldDetails entity = getItem(position);
		h.tv_gold_details.setText(entity.getTitle());
		h.tv_gold_time.setText(entity.getCreateTime());
		// A status of INCREASE prefixes the amount with +, and any other status with -; money 20
		// shows as +20 or -20. getStatus must not return null.
		if(entity.getStatus().equals("INCREASE")){
			holder.tv_gold_num.setText("+"+entity.getMoney());
		}else{
			holder.tv_gold_num.setText("-"+entity.getMoney());
		}

		return convertView;
	}

	private final class ViewHolder {
		TextView tv_gold_details;
		TextView tv_gold_time;
		TextView tv_gold_num;
	}
}
