/*
 * getItemOffsets reserves the space and onDraw paints into it, so both must agree on which items
 * get a divider: every item except the adapter's last. The first item also gets topPadding before
 * it, and the last gets bottomPadding after it instead of a divider. In a horizontal list "top"
 * and "bottom" mean left and right, and the margins inset the line from the top and bottom.
 */
package com.cyvonex.app.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Divider lines between the rows (or columns) of a linear list: dividerHeight thick in
 * dividerColor, inset by the margins; topPadding/bottomPadding (startSpace/endSpace) add room
 * before the first and after the last item.
 */
public class RecyclerViewDivider extends RecyclerView.ItemDecoration {

    /**
     * Any value other than HORIZONTAL becomes VERTICAL.
     */
    public final int orientation;
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Never negative: the constructor and setDividerHeight clamp it to 0 or more.
     */
    public int dividerHeight;
    public int marginStart;
    public int marginEnd;
    public int topPadding;
    public int bottomPadding;

    public RecyclerViewDivider(Context context, int orientation) {
        this(context, orientation, 1, 0xFFE5E5E5);
    }

    public RecyclerViewDivider(Context context, int orientation, int dividerHeight, int dividerColor) {
        this.orientation = orientation == LinearLayoutManager.HORIZONTAL ? LinearLayoutManager.HORIZONTAL : LinearLayoutManager.VERTICAL;
        this.dividerHeight = Math.max(0, dividerHeight);
        paint.setColor(dividerColor);
        paint.setStyle(Paint.Style.FILL);
    }

    public void setColor(int color) {
        paint.setColor(color);
    }

    public void setDividerHeight(int height) {
        dividerHeight = Math.max(0, height);
    }

    public void setMargin(int margin) {
        setDividerMargins(margin, margin);
    }

    public void setDividerMargins(int start, int end) {
        marginStart = start;
        marginEnd = end;
    }

    public void setTopPadding(int padding) {
        topPadding = padding;
    }

    public void setBottomPadding(int padding) {
        bottomPadding = padding;
    }

    /**
     * Writes the same field as setTopPadding, named for horizontal lists.
     */
    public void setStartSpace(int space) {
        topPadding = space;
    }

    public void setEndSpace(int space) {
        bottomPadding = space;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int count = state.getItemCount();
        // With 3 items, dividerHeight 1, topPadding 8 and bottomPadding 16: item 0 gets 8 before
        // and 1 after, item 1 gets 0 and 1, item 2 gets 0 and 16; a single item gets 8 and 16.
        int before = position == 0 ? topPadding : 0;
        int after = position == count - 1 ? bottomPadding : dividerHeight;
        if (orientation == LinearLayoutManager.VERTICAL) {
            outRect.set(0, before, 0, after);
        } else {
            outRect.set(before, 0, after, 0);
        }
    }

    @Override
    public void onDraw(@NonNull Canvas canvas, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // Zero thickness leaves no gap from getItemOffsets either, so there is nothing to draw.
        if (dividerHeight <= 0) {
            return;
        }
        int childCount = parent.getChildCount();
        int count = state.getItemCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            // Only attached children are looped over; the adapter's last item has no gap reserved
            // after it, so no line is drawn there.
            if (parent.getChildAdapterPosition(child) == count - 1) {
                continue;
            }
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
            if (orientation == LinearLayoutManager.VERTICAL) {
                int left = parent.getPaddingLeft() + marginStart;
                int right = parent.getWidth() - parent.getPaddingRight() - marginEnd;
                // The line starts below the child's bottom margin and fills the dividerHeight gap
                // that getItemOffsets left there.
                int top = child.getBottom() + lp.bottomMargin;
                canvas.drawRect(left, top, right, top + dividerHeight, paint);
            } else {
                int top = parent.getPaddingTop() + marginStart;
                int bottom = parent.getHeight() - parent.getPaddingBottom() - marginEnd;
                int left = child.getRight() + lp.rightMargin;
                canvas.drawRect(left, top, left + dividerHeight, bottom, paint);
            }
        }
    }
}
