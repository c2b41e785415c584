/*
 * Binds Snippet items into a two-column RecyclerView of images whose heights follow each item's
 * scale. Data comes in through setData and can be read back through getData. onBindViewHolder
 * sizes each image to half the screen width minus 8 dp, derives the height from the scale or falls
 * back to the layout's height, and loads the first picture with Glide behind a colour placeholder.
 */
package com.zenmeza.dzdy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.alvonix.R;
import com.zenmeza.dzdy.bean.Snippet;
import com.zenmeza.dzdy.tool.ScreenSizeUtil;

import java.util.ArrayList;

public class LoadMoreWaterfallAdapter extends RecyclerView.Adapter<LoadMoreWaterfallAdapter.WaterfallViewHolder> {
    private ArrayList<Snippet> mDatas;
    private final RequestOptions mRequestOptions;
    private LayoutInflater inflater;
    private Context mContext;

    public LoadMoreWaterfallAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        this.mContext = context;
        mRequestOptions = new RequestOptions().placeholder(R.color.colorPrimary);
    }

    /**
     * Replaces the list reference only; the item count and each bind read it directly.
     */
    public void setData(ArrayList<Snippet> datas) {
        mDatas = datas;
    }

    public ArrayList<Snippet> getData() {
        return mDatas;
    }

    @Override
    public WaterfallViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(R.layout.item_waterfall, parent, false);
        WaterfallViewHolder holder = new WaterfallViewHolder(itemView);
        return holder;
    }

    @Override
    public void onBindViewHolder(WaterfallViewHolder holder, int position) {
        Snippet snippet = mDatas.get(position);
        ViewGroup.LayoutParams layoutParams = holder.imageView.getLayoutParams();
        //双列图片控件宽度
        layoutParams.width = ScreenSizeUtil.getScreenWidth(mContext) / 2 - ScreenSizeUtil.dp2px(mContext, 8);
        // Scale is treated as width divided by height. When it is 0, the height from the item layout is used.
        if (snippet.getScale() != 0) {
            // For example, a width of 532 and a scale of 0.5 give a height of 1064. The cast drops
            // any fraction.
            layoutParams.height = (int) (layoutParams.width / snippet.getScale());
        } else {
            // defaultHeight was read from the freshly inflated layout, so a recycled holder goes
            // back to the layout height instead of keeping the previous item's computed height.
            layoutParams.height = holder.defaultHeight;
        }
        // Each snippet needs at least one picture, since only the first entry is loaded.
        Glide.with(mContext).load(snippet.getPicture().get(0)).apply(mRequestOptions).into(holder.imageView);
    }

    @Override
    public int getItemCount() {
        // Reports no items until setData is given a list.
        return mDatas == null ? 0 : mDatas.size();
    }

    class WaterfallViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        TextView textView;
        int defaultHeight;

        WaterfallViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.iv_pic);
            // Read before any bind changes the holder's layout params, so it keeps the height from
            // the item layout.
            defaultHeight = imageView.getLayoutParams().height;
            textView = (TextView) itemView.findViewById(R.id.text);
        }
    }

}
