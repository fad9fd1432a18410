/*
 * Rows come from mData. Each row's view type from getItemViewType picks the layout for its holder
 * and is passed to convert with the item. RecyclerView's default getItemViewType returns 0 for
 * every row, so without an override every row uses getLayoutId(0).
 */
package com.cyvonex.widget.pulltorefresh.SimpleAdapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter of several row layouts: the subclass gives each row's view type and the layout of each
 * type, and fills a row in convert.
 */
public abstract class MultiTypeAdapter extends RecyclerView.Adapter<ViewHolder> {
    protected Context mContext;
    protected List mData;
    protected LayoutInflater mInflater;

    public MultiTypeAdapter(Context context) {
        this(context, new ArrayList());
    }

    public MultiTypeAdapter(Context context, List data) {
        this.mContext = context;
        // A null list becomes an empty one; any other list is kept by reference, not copied.
        this.mData = data != null ? data : new ArrayList();
        this.mInflater = LayoutInflater.from(context);
    }

    public abstract int getLayoutId(int viewType);

    protected abstract void convert(ViewHolder holder, int viewType, Object item);

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return ViewHolder.createViewHolder(mContext, parent, getLayoutId(viewType));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // The type is asked for again here, so getItemViewType must give the same answer as when
        // the holder was created.
        convert(holder, getItemViewType(position), mData.get(position));
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    public List getData() {
        return mData;
    }

    @SuppressWarnings("unchecked")
    public void setData(List data) {
        // Replaces the list and refreshes every row; null becomes an empty list.
        this.mData = data != null ? data : new ArrayList();
        notifyDataSetChanged();
    }
}
