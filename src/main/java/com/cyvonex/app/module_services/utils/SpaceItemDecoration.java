/*
 * Item decoration that sets vertical gaps for RecyclerView children and leaves left and right at
 * zero.
 */
package com.cyvonex.app.module_services.utils;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class SpaceItemDecoration extends RecyclerView.ItemDecoration{
    public int spacing = 0;

    public SpaceItemDecoration(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        outRect.top = spacing;
        // Positions 0 to 3 get only top space. From position 4 on, both sides get it: with spacing
        // 10, position 2 gets top 10 and bottom 0, while position 4 gets top 10 and bottom 10.
        if (parent.getChildLayoutPosition(view) > 3) {
            outRect.bottom = spacing;
        }
    }
}
