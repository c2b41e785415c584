/*
 * Replacement for the ZRecyclerView library (not served): a RecyclerView with pull to refresh
 * (SwipeRefreshLayout), header views above the items, and a load-more call when the list is
 * scrolled to its end, until setNoMore(true).
 */
package com.zcolin.gui.zrecyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ConcatAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class ZRecyclerView extends FrameLayout {

    public interface PullLoadMoreListener {
        void onRefresh();

        void onLoadMore();
    }

    private final SwipeRefreshLayout refreshLayout;
    private final RecyclerView recyclerView;
    private final HeaderAdapter headers = new HeaderAdapter();
    private BaseRecyclerAdapter.OnItemClickListener<?> onItemClickListener;
    private PullLoadMoreListener listener;
    private boolean loading;
    private boolean noMore;

    public ZRecyclerView(Context context) {
        this(context, null);
    }

    public ZRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        refreshLayout = new SwipeRefreshLayout(context);
        recyclerView = new RecyclerView(context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        refreshLayout.addView(recyclerView, new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(refreshLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        refreshLayout.setOnRefreshListener(() -> {
            if (listener != null) {
                listener.onRefresh();
            } else {
                refreshLayout.setRefreshing(false);
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView view, int dx, int dy) {
                if (dy > 0 && !view.canScrollVertically(1)) {
                    loadMore();
                }
            }
        });
    }

    private void loadMore() {
        if (listener != null && !loading && !noMore && !refreshLayout.isRefreshing()) {
            loading = true;
            listener.onLoadMore();
        }
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public void setAdapter(BaseRecyclerAdapter adapter) {
        if (onItemClickListener != null) {
            adapter.setOnItemClickListener(onItemClickListener);
        }
        recyclerView.setAdapter(new ConcatAdapter(headers, adapter));
    }

    /** Kept, and given to the adapter when it comes, if it is not there yet. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public <T> void setOnItemClickListener(BaseRecyclerAdapter.OnItemClickListener<T> l) {
        onItemClickListener = l;
        if (recyclerView.getAdapter() instanceof ConcatAdapter) {
            for (RecyclerView.Adapter<?> a : ((ConcatAdapter) recyclerView.getAdapter()).getAdapters()) {
                if (a instanceof BaseRecyclerAdapter) {
                    ((BaseRecyclerAdapter) a).setOnItemClickListener(l);
                }
            }
        }
    }

    public void setOnPullLoadMoreListener(PullLoadMoreListener listener) {
        this.listener = listener;
    }

    /** Shows the refresh indicator and refreshes. */
    public void refreshWithPull() {
        refreshLayout.setRefreshing(true);
        if (listener != null) {
            listener.onRefresh();
        }
    }

    /** Ends a refresh or a load-more. */
    public void setPullLoadMoreCompleted() {
        loading = false;
        refreshLayout.setRefreshing(false);
    }

    public void setNoMore(boolean noMore) {
        this.noMore = noMore;
    }

    public void addHeaderView(View header) {
        headers.views.add(header);
        headers.notifyItemInserted(headers.views.size() - 1);
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    /** The header views, one item each. */
    private static class HeaderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        final List<View> views = new ArrayList<>();

        @Override
        public int getItemViewType(int position) {
            return position;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = views.get(viewType);
            if (view.getLayoutParams() == null) {
                view.setLayoutParams(new RecyclerView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            }
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        }

        @Override
        public int getItemCount() {
            return views.size();
        }
    }
}
