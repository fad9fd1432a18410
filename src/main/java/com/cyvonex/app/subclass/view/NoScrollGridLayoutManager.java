/*
 * Lays out RecyclerView items in a grid and refuses both horizontal and vertical scrolling, so the
 * list never scrolls by itself.
 */
package com.cyvonex.app.subclass.view;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;

/**
 * 禁止滑动的grid
 */
public class NoScrollGridLayoutManager extends GridLayoutManager {

    public NoScrollGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    @Override
    public boolean canScrollHorizontally() {//禁止横向滑动
        return false;
    }

    @Override
    public boolean canScrollVertically() {
        return false;
    }
}
