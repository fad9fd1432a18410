/*
 * ViewHolder that either wraps a header or footer view as it is, or owns an ItemHolder whose
 * createView inflates the item view. bindData forwards data binding to that ItemHolder.
 */
package com.cyvonex.showtimeparent.base;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public class CommonRecyHolder<T> extends RecyclerView.ViewHolder {

    public ItemHolder<T> itemHolder;


    public static CommonRecyHolder create(View view) {
        return new CommonRecyHolder(view);
    }

    /**
     * Leaves itemHolder null, so bindData must not be called on header or footer holders;
     * BaseRecvAdapter binds only data positions.
     */
    public CommonRecyHolder(View headerFooter) {
        super(headerFooter);
    }

    public CommonRecyHolder(ViewGroup parent, ItemHolder<T> itemHolder, BaseRecvAdapter adapter) {
        super(itemHolder.createView(parent, adapter));

        this.itemHolder = itemHolder;
    }

    public void bindData(T data, int position) {
        itemHolder.bind(data, position);
    }

}
