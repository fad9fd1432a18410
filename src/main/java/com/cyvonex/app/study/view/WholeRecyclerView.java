/*
 * Provides a RecyclerView that replaces the parent's height constraint with a very large AT_MOST
 * limit, so it measures to the full height of its content.
 */
package com.cyvonex.app.study.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

public class WholeRecyclerView extends RecyclerView {

    public WholeRecyclerView(Context context) {
        super(context);
    }

    public WholeRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public WholeRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onMeasure(int widthSpec, int heightSpec) {
        // Measure with a practically unbounded height so every item is laid out
        heightSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE>>2,
                MeasureSpec.AT_MOST);

        super.onMeasure(widthSpec, heightSpec);
    }
}
