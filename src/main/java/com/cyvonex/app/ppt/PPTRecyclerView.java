/*
 * Reports which child sits first in the layout, together with that child's adapter position, to
 * one optional listener. onLayout reports on every layout pass even when the first child has not
 * changed. onScrolled reports only when a different non-null first child appears, which it detects
 * by comparing against currentChild.
 */
package com.cyvonex.app.ppt;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

public class PPTRecyclerView extends RecyclerView {
    private OnItemScrollChangeListener scrollChangeListener;
    /**
     * Last first child that was reported; onScrolled compares against it so a repeated child does
     * not fire the listener again.
     */
    private View currentChild;

    public void setOnItemScrollChangeListener(OnItemScrollChangeListener scrollChangeListener) {
        this.scrollChangeListener = scrollChangeListener;
    }

    /**
     * Only this constructor, which takes an AttributeSet, exists, so the view is built the way
     * layout inflation builds it.
     */
    public PPTRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        currentChild = getChildAt(0);
        if (scrollChangeListener != null) {
            scrollChangeListener.onItemScrolled(currentChild, getChildAdapterPosition(currentChild));
        }
    }

    @Override
    public void onScrollStateChanged(int state) {
    }

    @Override
    public void onScrolled(int l, int t) {
        View child = getChildAt(0);
        if (scrollChangeListener != null && child != null && child != currentChild) {
            currentChild = child;
            scrollChangeListener.onItemScrolled(currentChild, getChildAdapterPosition(currentChild));
        }
    }

    public interface OnItemScrollChangeListener {
        void onItemScrolled(View view, int position);
    }
}
