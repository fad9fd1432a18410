/*
 * Keeps its own ordered lists of every header and footer added, and passes adds and removes to the
 * current wrapper when there is one. setAdapter wraps a plain adapter, or uses a
 * HeaderAndFooterAdapter as it is. It then replays the kept views and the click listeners onto it,
 * so views and listeners set before the adapter still appear.
 */
package com.cyvonex.widget.pulltorefresh.HeaderAndFooter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView with header and footer views: the adapter set is wrapped in a
 * HeaderAndFooterAdapter (unless it is one), which shows them around its rows.
 */
@SuppressWarnings({"unchecked", "rawtypes"})
public class HeaderAndFooterRecyclerView extends RecyclerView {
    protected HeaderAndFooterAdapter wrapAdapter;
    // These lists outlive adapter changes, including setAdapter(null), so the next wrapper gets
    // the same headers and footers in the same order.
    private final List<View> pendingHeaders = new ArrayList<>();
    private final List<View> pendingFooters = new ArrayList<>();
    private OnItemClickListener onItemClickListener;
    private OnItemLongClickListener onItemLongClickListener;

    public HeaderAndFooterRecyclerView(Context context) {
        this(context, null);
    }

    public HeaderAndFooterRecyclerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HeaderAndFooterRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setAdapter(@Nullable Adapter adapter) {
        if (adapter == null) {
            wrapAdapter = null;
            super.setAdapter(null);
            return;
        }
        HeaderAndFooterAdapter previous = wrapAdapter;
        wrapAdapter = adapter instanceof HeaderAndFooterAdapter
                ? (HeaderAndFooterAdapter) adapter : new HeaderAndFooterAdapter(getContext(), adapter);
        // Views are replayed only onto a new wrapper; the same wrapper set again already holds
        // them.
        if (wrapAdapter != previous) {
            for (View header : pendingHeaders) {
                wrapAdapter.addHeaderView(header);
            }
            for (View footer : pendingFooters) {
                wrapAdapter.addFooterView(footer);
            }
        }
        // Listeners are applied to every wrapper, so one set before the adapter still takes
        // effect.
        if (onItemClickListener != null) {
            wrapAdapter.setOnItemClickListener(onItemClickListener);
        }
        if (onItemLongClickListener != null) {
            wrapAdapter.setOnItemLongClickListener(onItemLongClickListener);
        }
        super.setAdapter(wrapAdapter);
    }

    public void addHeaderView(View view) {
        // The view goes to the wrapper now if there is one, and is kept for later wrappers either
        // way; a duplicate is kept once.
        if (wrapAdapter != null) {
            wrapAdapter.addHeaderView(view);
        }
        if (!pendingHeaders.contains(view)) {
            pendingHeaders.add(view);
        }
    }

    public void removeHeaderView(View view) {
        if (wrapAdapter != null) {
            wrapAdapter.removeHeaderView(view);
        }
        // It is also dropped from the kept list, so a later adapter will not show it again.
        pendingHeaders.remove(view);
    }

    public void addFooterView(View view) {
        if (wrapAdapter != null) {
            wrapAdapter.addFooterView(view);
        }
        if (!pendingFooters.contains(view)) {
            pendingFooters.add(view);
        }
    }

    public void removeFooterView(View view) {
        if (wrapAdapter != null) {
            wrapAdapter.removeFooterView(view);
        }
        pendingFooters.remove(view);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
        // Stored for later wrappers and applied to the current one.
        if (wrapAdapter != null) {
            wrapAdapter.setOnItemClickListener(listener);
        }
    }

    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        this.onItemLongClickListener = listener;
        if (wrapAdapter != null) {
            wrapAdapter.setOnItemLongClickListener(listener);
        }
    }
}
