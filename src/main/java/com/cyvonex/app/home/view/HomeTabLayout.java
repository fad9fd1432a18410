/*
 * A linear container that lays out a fixed number of equally weighted tab slots. setView stores
 * views by position and setCount sets the slot count; each change rebuilds all children. Every
 * slot's click goes to one OnTabClickListener with its position, and each click is also reported
 * to SensorsData.
 */
package com.cyvonex.app.home.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

public class HomeTabLayout extends LinearLayout {
    public interface OnTabClickListener {
        void onTabClick(View view, int position);
    }

    /**
     * Views by position. Entries at or beyond count are kept but not shown until count grows.
     */
    private SparseArray<View> tabView = new SparseArray<>();
    private int count = 0;
    private OnTabClickListener onTabClickListener;


    public HomeTabLayout(Context context) {
        super(context);
        updateLayout();
    }

    public HomeTabLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        updateLayout();
    }

    /**
     * Every rebuild removes all children and re-adds slots 0 to count-1. A position with no stored
     * view gets a blank View placeholder, which still takes its share of space and reports clicks.
     */
    private void updateLayout() {
        removeAllViews();
        for (int i = 0; i < count; i++) {
            View tempView = tabView.get(i);
            if (tempView == null) {
                tempView = new View(getContext());
            }
            final int position = i;
            tempView.setOnClickListener(v -> {
                if (onTabClickListener != null) {
                    onTabClickListener.onTabClick(v, position);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
            // In a horizontal layout a slot gets width 0 and weight 1, and in a vertical one
            // height 0, so each slot gets an equal share along the main axis.
            LinearLayout.LayoutParams params = new LayoutParams(
                    getOrientation() == LinearLayout.HORIZONTAL ? 0 : LayoutParams.MATCH_PARENT,
                    getOrientation() == LinearLayout.HORIZONTAL ? LayoutParams.MATCH_PARENT : 0);
            params.weight = 1;
            addView(tempView, params);
        }

    }

    public View getView(int position) {
        return tabView.get(position);
    }

    public void setCount(int count) {
        if (this.count == count) {
            return;
        }
        this.count = count;
        updateLayout();
    }

    public void setOnTabClickListener(OnTabClickListener onTabClickListener) {
        this.onTabClickListener = onTabClickListener;
    }

    public void setView(int position, View view) {
        tabView.put(position, view);
        // Each call rebuilds the whole row, even when the position is beyond count and so is not
        // shown.
        updateLayout();
    }

}
