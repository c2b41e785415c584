/*
 * Binds a list of VideoBean items into list rows showing a cover image, a title, a status label, a
 * view count and a container sized to 16:9. getView reuses row views through the ViewHodler tag
 * and loads the cover with Glide. It also maps the numeric status to a label, shortens large view
 * counts to units of ten thousand, and resizes the container from the screen width.
 */
package com.zenmeza.dzdy.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.alvonix.R;
import com.alvonix.bean.VideoBean;
import com.zenmeza.dzdy.tool.ScreenSizeUtil;

import java.text.NumberFormat;
import java.util.List;

public class LiveAdapter extends BaseAdapter {

    NumberFormat numberFormat;
    private List<VideoBean> list;
    private Context context;

    public LiveAdapter(Context context, List<VideoBean> list) {
        this.list = list;
        this.context = context;
        numberFormat = NumberFormat.getInstance();
        // 设置精确到小数点后2位
        numberFormat.setMaximumFractionDigits(2);
    }

    /**
     * Replaces the list reference. Later getCount, getItem and getView calls read the new list.
     */
    public void setResult(List<VideoBean> list){
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public VideoBean getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Appends to the list currently held, so the list object the caller passed in earlier grows as
     * well.
     */
    public void add(List<VideoBean> list){
        this.list.addAll(list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHodler holder;
        // Child views are inflated and cached only for a new row; a recycled row reuses the holder
        // stored as its tag.
        if(convertView==null){
            holder=new ViewHodler();
            convertView=View.inflate(context, R.layout.item_tab_live, null);
            holder.iv_pic=(ImageView) convertView.findViewById(R.id.iv_pic);
            holder.tv_title=(TextView) convertView.findViewById(R.id.tv_title);
            holder.tv_status=(TextView) convertView.findViewById(R.id.tv_label);
            holder.tv_canyu=(TextView) convertView.findViewById(R.id.tv_canyu);
            holder.rl_container=(RelativeLayout) convertView.findViewById(R.id.rl_container);

            convertView.setTag(holder);
        }else{
            holder=(ViewHodler)convertView.getTag();
        }

        String imgPath = getItem(position).getCover();
        Glide.with(context).load(imgPath).into(holder.iv_pic);

        holder.tv_title.setText(getItem(position).getTitle());

        String status = "";
        // Statuses 2, 3 and 1 each get their own label; any other value leaves the label empty.
        if(getItem(position).getStatus()==2){
            status = "正在直播";
        }else if(getItem(position).getStatus()==3){
            status = "视频回放";
        }else if(getItem(position).getStatus()==1){
            status = "直播预告";
        }

        holder.tv_status.setText(status);

        String canyu = "";
        // Counts of 10000 or more are shown in ten-thousands with at most two decimals. For
        // example, 123456 becomes 12.3456, formatted as 12.35 before the unit suffix; 9999 stays
        // as the plain number.
        if(getItem(position).getPv()>=10000){
            float pv = getItem(position).getPv()/10000.0F;
            canyu=numberFormat.format(pv)+"万浏览";
        }else{
            canyu = getItem(position).getPv()+"浏览";
        }
        holder.tv_canyu.setText(canyu);

        //按16:9设置容器尺寸
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.rl_container.getLayoutParams();
        // The container width is the screen width minus 40 dp. The height divides by 16 before
        // multiplying by 9, so a 1000 px width gives 1000 / 16 = 62, times 9 = 558 px.
        int screenWidth = ScreenSizeUtil.getScreenWidth(context)-ScreenSizeUtil.dp2px(context, 40);
        int height = screenWidth/16*9;
        params.width=screenWidth;
        params.height=height;
        holder.rl_container.setLayoutParams(params);
        return convertView;
    }

    class ViewHodler{
        private ImageView iv_pic;
        private TextView tv_title;
        private TextView tv_status;
        private TextView tv_canyu;
        private RelativeLayout rl_container;
    }
}
