/*
 * Adds a fixed gap below every item, and a gap above the items at positions 0 through 3, which
 * form the first row when the grid has four columns.
 */
package com.cyvonex.app.subclass.view.extend;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
    public int spacing = 0;

    public SpaceItemDecoration(int space) {
        this.spacing = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.bottom = spacing;
        if (parent.getChildLayoutPosition(view) <= 3) {
            outRect.top = spacing;
        }
    }
}
