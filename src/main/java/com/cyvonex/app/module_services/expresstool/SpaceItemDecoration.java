/*
 * Adds vertical spacing around RecyclerView items, giving every item the space below it.
 */
package com.cyvonex.app.module_services.expresstool;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
    public int space = 0;

    public SpaceItemDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.bottom = space;
        // Positions 0 through 3 also get the space above; position 4 onward get only the bottom
        // space.
        if (parent.getChildLayoutPosition(view) <= 3) {
            outRect.top = space;
        }
    }
}
