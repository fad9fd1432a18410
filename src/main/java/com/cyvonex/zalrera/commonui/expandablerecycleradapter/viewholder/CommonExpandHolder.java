/*
 * Wraps a BaseViewHolder so it can act as a RecyclerView holder: the wrapped object supplies the
 * layout id, then sets up its views and listeners on the inflated, clickable row.
 */
package com.cyvonex.zalrera.commonui.expandablerecycleradapter.viewholder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import viewholder.BaseViewHolder;

/**
 * 公共holder
 */

public class CommonExpandHolder extends RecyclerView.ViewHolder {

    public BaseViewHolder<Object> adapter;

    public CommonExpandHolder(Context context, ViewGroup parent, BaseViewHolder<Object> ada) {
        // Inflates with attachToRoot false, because RecyclerView attaches the row itself.
        super(LayoutInflater.from(context).inflate(ada.getLayoutId(), parent, false));
        this.itemView.setClickable(true);
        this.adapter = ada;
        ada.initView(this.itemView);
        this.adapter.initListener();
    }

    public BaseViewHolder<Object> getAdapter() {
        return adapter;
    }
}
