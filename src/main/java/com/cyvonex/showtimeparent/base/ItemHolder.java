/*
 * Holds the view logic for one kind of item in a BaseRecvAdapter. createView stores the adapter,
 * inflates getLayoutRes into the parent without attaching it, and then calls findViews so that
 * subclasses can look up child views for later bind calls.
 */
package com.cyvonex.showtimeparent.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class ItemHolder<T> {

    public Context context;
    public View itemView;
    public BaseRecvAdapter adapter;

    public ItemHolder(Context context) {
        this.context = context;
    }

    public View createView(ViewGroup paren, BaseRecvAdapter adapter) {
        this.adapter = adapter;
        // getLayoutRes is called here, so any state it reads, such as CoverFrameAdapter's
        // rotation, must be set before the holder is created.
        itemView = LayoutInflater.from(paren.getContext()).inflate(getLayoutRes(), paren, false);
        findViews();
        return itemView;
    }

    public void findViews() {
    }

    public void dispatchItemClick(View itemView, Object positionObject, int position) {
        // The listener is read from the adapter at click time, so this works only after createView
        // has stored the adapter.
        OnItemClickListener listener = adapter.itemClickListener;
        if (listener != null)
            listener.onItemClickListener(itemView, positionObject, position);
    }

    public abstract void bind(T object, int poosition);

    public abstract int getLayoutRes();
}
