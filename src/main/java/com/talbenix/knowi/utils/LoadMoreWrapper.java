/*
 * Wraps another RecyclerView adapter and appends one footer row after its items. Positions below
 * the wrapped count go to the wrapped adapter, and the last position is a TextView footer whose
 * visibility and text follow loadState. setLoadState rebinds just that row, and
 * onAttachedToRecyclerView makes it span a whole grid row. Item changes must be notified on this
 * wrapper, since it does not observe the wrapped adapter.
 */
package com.talbenix.knowi.utils;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Wraps an adapter and adds a full-width footer showing the load state.
 */
public class LoadMoreWrapper extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final int LOADING = 1;
    public static final int LOADING_COMPLETE = 2;
    public static final int LOADING_END = 3;
    /**
     * This must differ from every view type the wrapped adapter returns, or those rows would be
     * built as footers.
     */
    private static final int TYPE_FOOTER = -1;

    private RecyclerView.Adapter adapter;
    private int loadState = LOADING_COMPLETE;

    public LoadMoreWrapper(RecyclerView.Adapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public int getItemViewType(int position) {
        // With 10 items, positions 0 to 9 are delegated and position 10 is the footer.
        return position == adapter.getItemCount() ? TYPE_FOOTER : adapter.getItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType != TYPE_FOOTER) {
            return adapter.onCreateViewHolder(parent, viewType);
        }
        TextView footer = new TextView(parent.getContext());
        footer.setGravity(Gravity.CENTER);
        footer.setPadding(0, 30, 0, 30);
        // ViewHolder is abstract, hence the empty subclass.
        return new RecyclerView.ViewHolder(footer) {
        };
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) != TYPE_FOOTER) {
            adapter.onBindViewHolder(holder, position);
            return;
        }
        TextView footer = (TextView) holder.itemView;
        // LOADING_COMPLETE hides the footer. LOADING shows the loading text, and any other state
        // shows the end text.
        footer.setVisibility(loadState == LOADING_COMPLETE ? View.GONE : View.VISIBLE);
        footer.setText(loadState == LOADING ? "正在加载..." : "没有更多了");
    }

    @Override
    public int getItemCount() {
        return adapter.getItemCount() + 1;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            final GridLayoutManager manager = (GridLayoutManager) recyclerView.getLayoutManager();
            manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // This replaces any span lookup already set. With 3 spans, the footer takes 3
                    // and every item takes 1.
                    return getItemViewType(position) == TYPE_FOOTER ? manager.getSpanCount() : 1;
                }
            });
        }
    }

    public int getLoadState() {
        return loadState;
    }

    public void setLoadState(int loadState) {
        this.loadState = loadState;
        notifyItemChanged(adapter.getItemCount());
    }
}
