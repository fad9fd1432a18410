/*
 * Contract between an adapter and its holders: a holder can rebind in full, apply only changed
 * payloads, or clear itself when recycled.
 */
package com.melderio.cyvonex.engine.base.adapter;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * Implemented by the view holders of BaseRecyclerAdapter: full binds, partial (payload) binds and
 * recycling.
 */
public interface BaseViewHolderUpdateListener<T> {

    void updateData(T item, int position);

    void updatePartData(List<Object> payloads, int position);

    void onViewRecycled(RecyclerView.ViewHolder holder);
}
