/*
 * Replacement for the ZRecyclerView library (not served): the list adapter its screens extend,
 * holding the items, inflating getItemLayoutId per view type and reporting item clicks.
 */
package com.zcolin.gui.zrecyclerview;

import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<BaseRecyclerAdapter.CommonHolder> {

    public interface OnItemClickListener<T> {
        void onItemClick(View covertView, int position, T data);
    }

    public static class CommonHolder extends RecyclerView.ViewHolder {
        final SparseArray<View> views = new SparseArray<>();

        public CommonHolder(View itemView) {
            super(itemView);
        }
    }

    private final List<T> datas = new ArrayList<>();
    private OnItemClickListener<T> onItemClickListener;

    public abstract int getItemLayoutId(int viewType);

    public abstract void setUpData(CommonHolder holder, int position, int viewType, T data);

    @NonNull
    @Override
    public CommonHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new CommonHolder(LayoutInflater.from(parent.getContext())
                .inflate(getItemLayoutId(viewType), parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final CommonHolder holder, int position) {
        final T data = datas.get(position);
        setUpData(holder, position, getItemViewType(position), data);
        holder.itemView.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                int at = holder.getBindingAdapterPosition();
                onItemClickListener.onItemClick(v, at, datas.get(at));
            }
        });
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    @SuppressWarnings("unchecked")
    protected <V extends View> V getView(CommonHolder holder, int id) {
        View view = holder.views.get(id);
        if (view == null) {
            view = holder.itemView.findViewById(id);
            holder.views.put(id, view);
        }
        return (V) view;
    }

    public T getItem(int position) {
        return datas.get(position);
    }

    public List<T> getDatas() {
        return datas;
    }

    public void setDatas(List<T> list) {
        datas.clear();
        if (list != null) {
            datas.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void addDatas(List<T> list) {
        if (list != null) {
            datas.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener<T> listener) {
        onItemClickListener = listener;
    }
}
