/*
 * Implements ListAdapter directly to render DetailEntity items. Each item is inflated from the
 * layout id it carries and shows a text, an optional image loaded by the shared ImageLoader, and a
 * play button when its type is 3. Every row gets its own view type and a freshly built view. No
 * row is reported enabled, so taps are handled only by a listener on the row view itself.
 */
package com.zenmeza.dzdy.adapter;

import android.content.Context;
import android.database.DataSetObserver;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.alvonix.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zenmeza.dzdy.bean.DetailEntity;
import com.zenmeza.dzdy.tool.Options;
import com.zenmeza.dzdy.tool.ToastTools;

import java.util.List;

public class DetailAdapter implements ListAdapter{
	private List<DetailEntity> coll;
	private Context ctx;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	DisplayImageOptions options;
	
    public DetailAdapter(Context context, List<DetailEntity> coll){
        this.ctx = context;
        this.coll = coll;
        options = Options.getListOptions();
        
    }
	
	@Override
	public int getCount() {
		return coll.size();
	}

	@Override
	public Object getItem(int position) {
		return coll.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public int getViewTypeCount() {
		// Because getItemViewType returns the position, every row is its own view type and the
		// list never hands one row's view to another. The floor of 1 keeps the count valid when
		// coll is empty.
		return Math.max(1, coll.size());
	}

	@Override
	public int getItemViewType(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView is ignored: each call wraps a new inflation of the entity's layout in a new
		// LinearLayout. That layout must contain TextView01, iv_pic and iv_play_btn.
		DetailEntity entity = coll.get(position);
		
		int layoutID = entity.getLayoutID();
		LinearLayout layout = new LinearLayout(ctx);
        LayoutInflater vi = (LayoutInflater)ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        //得到加载view
        vi.inflate(layoutID, layout, true);
        //绑定资源
        TextView textView = (TextView)layout.findViewById(R.id.TextView01);
        textView.setText(entity.getText());
        ImageView iamgeView = (ImageView)layout.findViewById(R.id.iv_pic); 
        ImageView oplayView = (ImageView)layout.findViewById(R.id.iv_play_btn);
    	
        if (TextUtils.isEmpty(coll.get(position).getImg_url())) {
			iamgeView.setVisibility(View.GONE);
			oplayView.setVisibility(View.GONE);
		} else {
			iamgeView.setVisibility(View.VISIBLE);
			imageLoader.displayImage(entity.getImg_url(), iamgeView, options);
			String web_url = entity.getWeb_url();
			final int type = entity.getType();
			// Only type 3 shows the play button over the image.
			if(type == 3){
				oplayView.setVisibility(View.VISIBLE);
			}else{
				oplayView.setVisibility(View.GONE);
			}
			 
			// The listener is attached only when an image URL exists. Type 3 shows an error toast,
			// and every other type does nothing.
			layout.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					switch (type) {
					case 2:
						break;
					case 3:
						ToastTools.showToast(ctx, "视频播放出错");
						break;
					default:
						break;
					}
				}
			});
		}
        return layout;
	}

	@Override
	public boolean areAllItemsEnabled() {
		return false;
	}

	@Override
	public boolean isEnabled(int position) {
		return false;
	}

	@Override
	public void registerDataSetObserver(DataSetObserver observer) {

	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {

	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isEmpty() {
		return false;
	}
}
