/*
 * Lists hot search articles as numbered rows and reports taps to a single listener. SearchAdapter
 * creates it for its first row, registers itself through setOnClick and then opens the tapped
 * article. The listener must be set before any row is tapped.
 */
package com.zenmeza.dzdy.adapter;

import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alvonix.R;
import com.alvonix.bean.HotSearchListBean;
import com.zenmeza.dzdy.app.AppApplication;

import java.util.List;

public class SearchArticleAdapter extends RecyclerView.Adapter<SearchArticleAdapter.ViewHolder> {

    private ItemClickListener itemClickListener;
    private List<HotSearchListBean.Article> articleList;

    public SearchArticleAdapter(List<HotSearchListBean.Article> articleList) {
        this.articleList = articleList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_article, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Numbers are 1-based; adding "" turns the sum into a string, so setText(CharSequence) is
        // used rather than the resource-id overload.
        holder.tv_position.setText(position + 1 + "");
        // Positions 0 to 2 (shown as 1 to 3) are red; position 3 shows "4" in the default color.
        if (position < 3) {
            holder.tv_position.setTextColor(AppApplication.getContext().getResources().getColor(R.color.search_red));
        } else {
            // Restoring the captured default is needed because a recycled holder may still carry
            // the red from an earlier top-three row.
            holder.tv_position.setTextColor(holder.defaultPositionColors);
        }
        holder.tv_title.setText(articleList.get(position).getTitle());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getLayoutPosition is read at tap time instead of the bound position, so the
                // index stays current if the row has moved since binding.
                itemClickListener.onItemClick(holder.itemView, holder.getLayoutPosition());
            }
        });
    }


    @Override
    public int getItemCount() {
        return articleList.size();
    }

    public void setOnClick(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public interface ItemClickListener {
        public void onItemClick(View v, int position);
    }


    public static class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_title;
        private TextView tv_position;
        private ColorStateList defaultPositionColors;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_title = itemView.findViewById(R.id.tv_title);
            tv_position = itemView.findViewById(R.id.tv_position);
            // Captured before any bind recolors the view, so it holds the layout's original text
            // colors.
            defaultPositionColors = tv_position.getTextColors();
        }
    }

}
