/*
 * GridView that measures its height against a huge upper bound, so it reports the full height of
 * all rows instead of a scrollable window.
 */
package com.cyvonex.app.homepage.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class WholeGridView extends GridView {

    public WholeGridView(Context context) {
        super(context);
    }

    public WholeGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WholeGridView(Context context, AttributeSet attrs, int defStyleAttr) {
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
