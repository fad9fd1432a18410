/*
 * A GridView that measures all of its rows instead of scrolling, so it can sit inside another
 * scrolling container and show every item.
 */
package com.cyvonex.app.me.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class WholeGridView extends GridView {

	public WholeGridView(Context context) {
		super(context);
	}

	public WholeGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public WholeGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		// 设置不滚动，显示完整，但如果header同时进行了设置可能造成界面遮罩，特此注意
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
				MeasureSpec.AT_MOST);

		// The height spec passed up is AT_MOST with Integer.MAX_VALUE >> 2 (536870911), the
		// largest size the 30 size bits of a MeasureSpec can hold, so the grid measures tall
		// enough for every row. The width spec is passed through unchanged.
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
