/*
 * Adds spacing around grid items in a RecyclerView: the first column gets edgeSpacing on its left,
 * the last column gets it on its right, inner sides get a spacing derived from totalWidth, and
 * each row after the first gets rowSpacing above it.
 */
package com.cyvonex.zalrera.h5media.utils;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 控制空间
 */
public class GridSpaceItemDecoration extends RecyclerView.ItemDecoration {

    public final int spanCount;
    public final int rowSpacing;
    public final int totalWidth;
    //边的宽度
    public final int edgeSpacing;

    public GridSpaceItemDecoration(int spanCount, int rowSpacing, int totalWidth, int edgeSpacing) {
        this.spanCount = spanCount;
        this.rowSpacing = rowSpacing;
        this.totalWidth = totalWidth;
        this.edgeSpacing = edgeSpacing;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int columnSpacing;
        int position = parent.getChildAdapterPosition(view);
        int column = position % spanCount;
        //计算每个item的左右间距
        if (spanCount == 1) {
            columnSpacing = edgeSpacing;
        } else {
            // Integer division shares the width left after both edges over the 2*spanCount-2 inner
            // item sides; e.g. totalWidth 100, edgeSpacing 10 and spanCount 3 give 80 / 4 = 20.
            columnSpacing = (totalWidth - 2 * edgeSpacing) / (2 * spanCount - 2);
        }
        //给左右间距赋值
        if (column == 0) {
            outRect.left = edgeSpacing;
            outRect.right = columnSpacing;
        } else if (column == spanCount - 1) {
            outRect.left = columnSpacing;
            outRect.right = edgeSpacing;
        } else {
            outRect.left = columnSpacing;
            outRect.right = columnSpacing;
        }
        // Positions below spanCount form the first row, so top is left unset there.
        if (position < spanCount) {
            //第一行就不需要设置top
        } else {
            outRect.top = rowSpacing;
        }
    }
}
