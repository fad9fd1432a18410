/*
 * A RecyclerView whose onTouchEvent always returns false, so it never consumes touches and cannot
 * be scrolled by dragging, while adapter, layout and programmatic scrolling work as in
 * RecyclerView.
 */
package utils.ui;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class NoFocusRecycleView extends RecyclerView {

    public NoFocusRecycleView(Context context) {
        super(context);
    }

    public NoFocusRecycleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public NoFocusRecycleView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // 禁用手势滑动
        return false;
    }

}
