/*
 * Linear layout manager that caps the RecyclerView's measured height at maxHeight pixels. It
 * replaces the height spec with AT_MOST maxHeight, so short content still wraps, but the list
 * never grows past the cap, whatever height the parent offers.
 */
package cn.com.cyvonex.widget.adapter;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

public class MaxHeightLayoutManager extends LinearLayoutManager {

    public int maxHeight;

    public MaxHeightLayoutManager(Context context , int height){
        super(context);
        this.maxHeight = height;
    }

    @Override
    public void setMeasuredDimension(Rect childrenBounds, int wSpec, int hSpec) {
        super.setMeasuredDimension(childrenBounds, wSpec, View.MeasureSpec.makeMeasureSpec(maxHeight, View.MeasureSpec.AT_MOST));
    }
}
