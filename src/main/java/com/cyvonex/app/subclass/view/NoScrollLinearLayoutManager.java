/*
 * Lays out RecyclerView items in a line and refuses horizontal scrolling, while vertical scrolling
 * keeps the LinearLayoutManager behaviour.
 */
package com.cyvonex.app.subclass.view;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

/**
 * 禁止滑动的LinearLayout
 */
public class NoScrollLinearLayoutManager extends LinearLayoutManager {
    public NoScrollLinearLayoutManager(Context context) {
        super(context);
    }

    @Override
    public boolean canScrollHorizontally() {//禁止横向滑动
        return false;
    }

}
