/*
 * Gives every cell the same left and right padding, so that spanCount cells of a fixed width, plus
 * two outer spacings, spread across the screen width.
 */
package com.cyvonex.app.study.controler.discovering.grid;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class GridItemDecoration extends RecyclerView.ItemDecoration {

    public int    screenWidth;
    public int    spacing;
    public int    itemWidth;
    public int    spanCount;
    public Context context;

    public GridItemDecoration(Context context, int screenWidth, int spacing, int itemWidth, int spanCount) {
        this.context = context;
        this.screenWidth = screenWidth;
        this.spacing = spacing;
        this.itemWidth = itemWidth;
        this.spanCount = spanCount;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // Each side gets half of one cell's share of the spare width. For example, with
        // screenWidth 1080, itemWidth 180, spacing 40 and spanCount 5, (1080-900-80)/10 = 10 px.
        // Integer division drops any remainder, and content wider than the screen gives a negative
        // value.
        outRect.left = (screenWidth - itemWidth * spanCount - 2 * spacing) / (spanCount * 2);
        outRect.right = (screenWidth - itemWidth * spanCount - 2 * spacing) / (spanCount * 2);
    }

}
