/*
 * RecyclerView that measures its height against a huge upper bound, so it reports the height its
 * layout manager gives for all items instead of a scrollable window.
 */
package com.cyvonex.app.homepage.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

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
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 以最大高度测量，使所有条目都展开显示
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);

        // Width passes through unchanged; the bound is Integer.MAX_VALUE >> 2 because the top two
        // bits of a measure spec hold the mode, leaving 30 bits for the size.
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
