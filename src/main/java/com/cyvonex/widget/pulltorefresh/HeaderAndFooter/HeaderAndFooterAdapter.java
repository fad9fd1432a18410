/*
 * Presents one combined list: the header views, then the wrapped adapter's rows shifted by the
 * header count, then the footer views. Header and footer rows get view types from two reserved
 * ranges. This lets onCreateViewHolder turn a type back into a view index and give that view a
 * FixedViewHolder; every other type goes to the wrapped adapter. A data observer on the wrapped
 * adapter re-posts its change notices shifted by the header count, which keeps the wrapper in
 * step.
 */
package com.cyvonex.widget.pulltorefresh.HeaderAndFooter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Wraps an adapter and shows header views before its rows and footer views after them. Row
 * positions given to the click listeners are positions in the wrapped adapter.
 */
@SuppressWarnings({"unchecked", "rawtypes"})
public class HeaderAndFooterAdapter<A extends RecyclerView.Adapter> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    // Header types are TYPE_HEADER_BASE + index and footer types are TYPE_FOOTER_BASE + index. The
    // wrapped adapter's own types must stay outside both ranges, and more than 100000 headers
    // would reach the footer range.
    private static final int TYPE_HEADER_BASE = Integer.MIN_VALUE / 2;
    private static final int TYPE_FOOTER_BASE = Integer.MIN_VALUE / 2 + 100000;

    protected final Context context;
    protected final A innerAdapter;
    protected final List<View> headerViews = new ArrayList<>();
    protected final List<View> footerViews = new ArrayList<>();
    private OnItemClickListener onItemClickListener;
    private OnItemLongClickListener onItemLongClickListener;

    // Registered in the constructor. With 2 headers, a change at inner position 3 is reported at
    // position 5; moves are passed on as a full refresh.
    private final RecyclerView.AdapterDataObserver observer = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            notifyDataSetChanged();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            notifyItemRangeChanged(positionStart + getHeadersCount(), itemCount);
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            notifyItemRangeInserted(positionStart + getHeadersCount(), itemCount);
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            notifyItemRangeRemoved(positionStart + getHeadersCount(), itemCount);
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            notifyDataSetChanged();
        }
    };

    public HeaderAndFooterAdapter(Context context, A innerAdapter) {
        this.context = context;
        this.innerAdapter = innerAdapter;
        innerAdapter.registerAdapterDataObserver(observer);
    }

    public A getInnerAdapter() {
        return innerAdapter;
    }

    public A getWrappedAdapter() {
        return innerAdapter;
    }

    public int getHeadersCount() {
        return headerViews.size();
    }

    public int getFootersCount() {
        return footerViews.size();
    }

    public void addHeaderView(View view) {
        // Null and a view already present are ignored. Each real change refreshes the whole list,
        // because every later position shifts.
        if (view != null && !headerViews.contains(view)) {
            headerViews.add(view);
            notifyDataSetChanged();
        }
    }

    public void removeHeaderView(View view) {
        if (headerViews.remove(view)) {
            notifyDataSetChanged();
        }
    }

    public void addFooterView(View view) {
        if (view != null && !footerViews.contains(view)) {
            footerViews.add(view);
            notifyDataSetChanged();
        }
    }

    public void removeFooterView(View view) {
        if (footerViews.remove(view)) {
            notifyDataSetChanged();
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        this.onItemLongClickListener = listener;
    }

    @Override
    public int getItemCount() {
        return getHeadersCount() + innerAdapter.getItemCount() + getFootersCount();
    }

    @Override
    public int getItemViewType(int position) {
        // Example with 2 headers, 5 inner rows and 1 footer: positions 0 and 1 give header types
        // base and base+1. Positions 2 to 6 ask the inner adapter about its positions 0 to 4, and
        // position 7 gives type TYPE_FOOTER_BASE.
        int headers = getHeadersCount();
        if (position < headers) {
            return TYPE_HEADER_BASE + position;
        }
        int inner = innerAdapter.getItemCount();
        if (position < headers + inner) {
            return innerAdapter.getItemViewType(position - headers);
        }
        return TYPE_FOOTER_BASE + (position - headers - inner);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // A range check against the current list sizes decides whether a type belongs to a header,
        // a footer or the wrapped adapter.
        if (viewType >= TYPE_HEADER_BASE && viewType < TYPE_HEADER_BASE + headerViews.size()) {
            return new FixedViewHolder(wrap(headerViews.get(viewType - TYPE_HEADER_BASE)));
        }
        if (viewType >= TYPE_FOOTER_BASE && viewType < TYPE_FOOTER_BASE + footerViews.size()) {
            return new FixedViewHolder(wrap(footerViews.get(viewType - TYPE_FOOTER_BASE)));
        }
        return (RecyclerView.ViewHolder) innerAdapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Header and footer views are shown as they are and are never bound.
        if (holder instanceof FixedViewHolder) {
            return;
        }
        // The listeners get the position in the wrapped adapter, fixed at bind time. They are set
        // again on each bind, so a recycled row reports its new position.
        final int innerPosition = position - getHeadersCount();
        innerAdapter.onBindViewHolder(holder, innerPosition);
        if (onItemClickListener != null) {
            holder.itemView.setOnClickListener(v -> onItemClickListener.OnItemClick(innerPosition));
        }
        if (onItemLongClickListener != null) {
            holder.itemView.setOnLongClickListener(v -> onItemLongClickListener.onItemLongClick(innerPosition));
        }
    }

    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        // Only holders that the wrapped adapter created are handed back to it.
        if (!(holder instanceof FixedViewHolder)) {
            innerAdapter.onViewRecycled(holder);
        }
    }

    private static View wrap(View view) {
        // A header or footer view is shown in one row at a time; it leaves a previous parent first.
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        if (view.getLayoutParams() == null) {
            view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        return view;
    }

    static class FixedViewHolder extends RecyclerView.ViewHolder {
        FixedViewHolder(View itemView) {
            super(itemView);
        }
    }
}
