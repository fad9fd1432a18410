/*
 * Each static helper wires a RecyclerView in one call: it builds a layout manager (grid,
 * horizontal list or vertical list), sets it, then attaches the adapter, replacing whatever
 * manager and adapter the view had.
 */
package com.cyvonex.showtimeparent.utils;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class CommentUils {
    /**
     * 设置类GridLayout格式的RecyclerView展示
     */

    public static void setGrideManager(Context context, int spanCount, RecyclerView view, RecyclerView.Adapter adapter) {
        // spanCount is the column count of a vertically scrolling grid and must be at least 1,
        // since GridLayoutManager rejects smaller values.
        view.setLayoutManager(new GridLayoutManager(context, spanCount));
        view.setAdapter(adapter);

    }


    /**
     * 设置水平的RecyclerView
     */
    public static void setHorizonManager(Context context, RecyclerView view, RecyclerView.Adapter adapter) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        // A new LinearLayoutManager is vertical by default, so only this call makes the list
        // scroll sideways.
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        view.setLayoutManager(layoutManager);
        view.setAdapter(adapter);
    }

    /**
     * 设置垂直的RecyclerView
     */
    public static void setVerticalManager(Context context, RecyclerView view, RecyclerView.Adapter adapter) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        view.setLayoutManager(layoutManager);
        view.setAdapter(adapter);
    }
}
