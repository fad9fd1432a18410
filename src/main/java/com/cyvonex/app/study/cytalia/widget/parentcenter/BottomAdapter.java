/*
 * Backs a RecyclerView list that grows page by page. addPage appends items and posts a change
 * notification. Binding a row near the end asks the listener for the next page unless loading is
 * set. Row clicks go to the holder first, then to the listener, and are then reported to the
 * analytics tracker.
 */
package com.cyvonex.app.study.cytalia.widget.parentcenter;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

public abstract class BottomAdapter<TI> extends RecyclerView.Adapter<BottomHolder<TI>> {

    public static final int DEFAULT_THRESHOLD = 4;

    public List<TI> items = new ArrayList<>();
    public BottomListener<TI> listener;
    public boolean loading;
    /**
     * Read once in the constructor from getLoadMoreThreshold, so subclasses override that method
     * to change it.
     */
    public final int loadMoreThreshold;

    public BottomAdapter(BottomListener<TI> listener) {
        this.listener = listener;
        loadMoreThreshold = getLoadMoreThreshold();
    }

    /**
     * Notifies the listener's adapter, or this one if that is null. A refresh redraws everything.
     * Otherwise, with 10 old items and 5 new ones, rows 0-9 are removed and 15 rows are inserted
     * at 0.
     */
    private void notifyChanged(boolean forceNotify, int oldSize) {
        RecyclerView.Adapter adapter = listener.getAdapter();
        if (adapter == null) {
            adapter = this;
        }

        if (forceNotify) {
            adapter.notifyDataSetChanged();
            return;
        }
        adapter.notifyItemRangeRemoved(0, oldSize);
        adapter.notifyItemRangeInserted(0, items.size());
    }

    /**
     * Changes the list without notifying any adapter, so the caller must notify.
     */
    public void appendItems(List<TI> list) {
        items.addAll(list);
    }

    public void addPage(List<TI> list, boolean refresh, boolean loading) {
        setLoading(loading);
        // Captured before adding so the posted notification knows how many rows to remove.
        int oldSize = items.size();
        if (list != null && list.size() > 0) {
            items.addAll(list);
            int newItemSize = list.size();
        }
        listener.post(() -> notifyChanged(refresh, oldSize));
    }

    public TI getItem(int position) {
        return items.get(position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull BottomHolder<TI> holder, final int position) {
        holder.itemView.setOnClickListener(v -> handleItemClick(holder, position, v));
        holder.bindData(position, items.get(position));

        // Request the next page once the bound item is within the threshold of the end
        if (loading || position < items.size() - loadMoreThreshold) {
            return;
        }

        // With 20 items and a threshold of 4, binding positions 16 to 19 reaches here. Each such
        // bind calls again until loading is set through setLoading or addPage.
        listener.onLoadMore();
    }

    @SensorsDataInstrumented
    private void handleItemClick(BottomHolder holder, int position, View v) {
        holder.onItemClicked(items.get(position), position);
        listener.onItemClick(items.get(position), position);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public void replaceItems(List<TI> list) {
        items.clear();
        items.addAll(list);
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    public int getLoadMoreThreshold() {
        return DEFAULT_THRESHOLD;
    }
}
