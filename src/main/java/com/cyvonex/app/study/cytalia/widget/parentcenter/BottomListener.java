/*
 * Callbacks BottomAdapter needs: the adapter to notify (null means itself), page loading, item
 * clicks, and deferring notifications.
 */
package com.cyvonex.app.study.cytalia.widget.parentcenter;

import androidx.recyclerview.widget.RecyclerView;

public interface BottomListener<TI> {

    RecyclerView.Adapter<?> getAdapter();

    void onLoadMore();

    void onItemClick(TI item, int position);

    boolean post(Runnable action);
}
