/*
 * When given to setAdapter it is used as the wrapper itself, because it is a
 * HeaderAndFooterAdapter. The list's kept headers and loading footer are then added to it.
 */
package com.cyvonex.widget.pulltorefresh.PullToLoad;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import com.cyvonex.widget.pulltorefresh.HeaderAndFooter.HeaderAndFooterAdapter;

/**
 * The adapter of the load-more lists: the wrapped adapter's rows with the list's headers and its
 * loading footer.
 */
public class PullToLoadAdapter<A extends RecyclerView.Adapter> extends HeaderAndFooterAdapter<A> {

    public PullToLoadAdapter(Context context, A innerAdapter) {
        super(context, innerAdapter);
    }
}
