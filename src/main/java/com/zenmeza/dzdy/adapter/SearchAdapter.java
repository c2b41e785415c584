/*
 * Drives a two-row search screen in which each row hosts its own nested RecyclerView: row 0 lists
 * hot articles and row 1 lists hot videos. On every bind, the row gets a fresh vertical
 * LinearLayoutManager and a new child adapter over the shared list, with this adapter registered
 * as the click listener. Taps come back through onItemClick or onItemClick2. These look up the
 * item's id in articleList or videoList and start DetailsWebViewActivity or PlayerActivity with it
 * as the infoid extra.
 */
package com.zenmeza.dzdy.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alvonix.R;
import com.alvonix.bean.HotSearchListBean;
import com.zenmeza.dzdy.activity.DetailsWebViewActivity;
import com.zenmeza.dzdy.activity.PlayerActivity;

import java.util.List;

public class SearchAdapter extends RecyclerView.Adapter<SearchAdapter.ViewHolder> implements SearchArticleAdapter.ItemClickListener, SearchVideoAdapter.ItemClickListener {
    private Context context;
    /**
     * Shared trailing icon for every row's heading; its bounds are fixed once in the constructor.
     */
    Drawable drawable_2;
    private List<HotSearchListBean.Article> articleList;
    private List<HotSearchListBean.Video> videoList;

    public SearchAdapter(Context context, List<HotSearchListBean.Article> articleList, List<HotSearchListBean.Video> videoList) {
        this.context = context;
        this.articleList = articleList;
        this.videoList = videoList;
        drawable_2 = context.getDrawable(R.drawable.img_huo);
        // setCompoundDrawables draws nothing for a drawable without bounds, so a 40x40 pixel box
        // is set here.
        drawable_2.setBounds(0, 0, 40, 40);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ViewHolder viewHolder = null;
        // Only types 0 and 1 arise, because getItemCount is 2 and getItemViewType maps each
        // position to itself; any other type would leave viewHolder null.
        switch (viewType) {
            case 0:
                viewHolder = new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_keyword, parent, false));
                break;
            case 1:
                viewHolder = new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_keyword2, parent, false));
                break;

        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Each bind builds a new layout manager and child adapter, so the nested list reflects the
        // current contents of articleList or videoList.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        holder.recyclerView.setLayoutManager(linearLayoutManager);
        if (position == 0) {
            SearchArticleAdapter historysAdapter = new SearchArticleAdapter(articleList);
            holder.recyclerView.setAdapter(historysAdapter);
            historysAdapter.setOnClick(this);

        } else {
            SearchVideoAdapter searchVideoAdapter = new SearchVideoAdapter(context, videoList);
            holder.recyclerView.setAdapter(searchVideoAdapter);
            searchVideoAdapter.setOnClick(this);

        }
        holder.tv_hot.setCompoundDrawables(null, null, drawable_2, null);

    }

    @Override
    public void onItemClick(View v, int position) {
        Intent intent = new Intent();
        intent.setClass(context, DetailsWebViewActivity.class);
        // position indexes articleList as reported by the article adapter, so it must lie within
        // that list.
        intent.putExtra("infoid", articleList.get(position).getId());
        context.startActivity(intent);
    }

    @Override
    public void onItemClick2(View v, int position) {
        Intent intent = new Intent();
        // position indexes videoList, so it must lie within that list.
        intent.putExtra("infoid", videoList.get(position).getId());
        intent.setClass(context, PlayerActivity.class);
        context.startActivity(intent);
    }

    @Override
    public int getItemCount() {
        // Fixed at two rows, article and video, whatever the list sizes; an empty list still gets
        // its row.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        switch (position) {
            case 0:
                return 0;
            case 1:
                return 1;
        }
        // Positions 0 and 1 are handled above, and this return yields the position itself for any
        // other value.
        return position;
    }


    public static class ViewHolder extends RecyclerView.ViewHolder {
        RecyclerView recyclerView;
        TextView tv_hot;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            recyclerView = itemView.findViewById(R.id.recyclerView);
            tv_hot = itemView.findViewById(R.id.tv_hot);
        }
    }


}
