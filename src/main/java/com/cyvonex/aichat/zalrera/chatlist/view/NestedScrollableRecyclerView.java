/*
 * Makes a RecyclerView take the full height of its content so it can sit inside another scrolling
 * parent. Measurement ignores the height limit, and the resulting height is written back into the
 * layout params.
 */
package com.cyvonex.aichat.zalrera.chatlist.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public class NestedScrollableRecyclerView extends RecyclerView {
    public NestedScrollableRecyclerView(Context context) {
        super(context);
    }

    @Override
    public void onMeasure(int widthSpec, int heightSpec) {
        // Keeping the parent's size but switching the mode to UNSPECIFIED lets the list measure
        // every child instead of stopping at the given height.
        super.onMeasure(widthSpec,
                View.MeasureSpec.makeMeasureSpec(View.MeasureSpec.getSize(heightSpec), View.MeasureSpec.UNSPECIFIED));

        ViewGroup.LayoutParams layoutParams = getLayoutParams();

        layoutParams.height = getMeasuredHeight();
    }

    public NestedScrollableRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NestedScrollableRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
