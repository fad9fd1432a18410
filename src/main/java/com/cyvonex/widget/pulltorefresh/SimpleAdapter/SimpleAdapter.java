/*
 * Each item in mData gets one row of the layout from getLayoutId(), and convert fills it.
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
 * Adapter of one row layout: a row per item, filled by convert.
 */
public abstract class SimpleAdapter<T> extends RecyclerView.Adapter<ViewHolder> {
    protected Context mContext;
    protected List<T> mData;
    protected int mLayoutId;
    protected LayoutInflater mInflater;

    public SimpleAdapter(Context context) {
        // These constructors leave the layout id at 0, so a subclass that uses them must override
        // getLayoutId().
        this(context, new ArrayList<T>(), 0);
    }

    public SimpleAdapter(Context context, List<T> data) {
        this(context, data, 0);
    }

    public SimpleAdapter(Context context, List<T> data, int layoutId) {
        this.mContext = context;
        // A null list becomes an empty one; otherwise the list is kept, so addData appends to the
        // caller's own list.
        this.mData = data != null ? data : new ArrayList<T>();
        this.mLayoutId = layoutId;
        this.mInflater = LayoutInflater.from(context);
    }

    /**
     * The row layout; the one given to the constructor unless a subclass says otherwise.
     */
    public int getLayoutId() {
        return mLayoutId;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return ViewHolder.createViewHolder(mContext, parent, getLayoutId());
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        convert(holder, mData.get(position));
    }

    protected abstract void convert(ViewHolder holder, T item);

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    /**
     * Returns the live list; changes made through it show only after a notify call.
     */
    public List<T> getData() {
        return mData;
    }

    public void setData(List<T> data) {
        // The new list is kept by reference, as in the constructor.
        this.mData = data != null ? data : new ArrayList<T>();
        notifyDataSetChanged();
    }

    public void addData(List<T> data) {
        // Appends in place and refreshes the whole list; a null list is ignored.
        if (data != null) {
            mData.addAll(data);
            notifyDataSetChanged();
        }
    }
}
