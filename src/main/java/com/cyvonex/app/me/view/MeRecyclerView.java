/*
 * Extends the pull-to-refresh list so header views can be registered under an integer id, then
 * looked up or replaced by that id. A SparseArray maps each id to its view, and the
 * removeHeaderView override keeps that map in step with the headers actually attached.
 */
package com.cyvonex.app.me.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;

import com.cyvonex.app.framework.view.pullloadrecyclerview.RefreshViewCreator;
import com.cyvonex.widget.pulltorefresh.PullToRefresh.BaseRefreshHeader;
import com.cyvonex.widget.pulltorefresh.PullToRefresh.PullToRefreshRecyclerView;

public class MeRecyclerView extends PullToRefreshRecyclerView {
    private SparseArray<View> headerViews = new SparseArray<>();

    public MeRecyclerView(Context context) {
        super(context);
    }

    public MeRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Only this constructor sets FOCUS_BEFORE_DESCENDANTS.
        setDescendantFocusability(FOCUS_BEFORE_DESCENDANTS);
    }


    /**
     * Adding under an id that is already in use first removes the old view, so each id keeps at
     * most one attached header.
     */
    public void addHeaderViewWithId(int id, View view) {
        if (headerViews.get(id) != null) {
            removeHeaderView(headerViews.get(id));
        }
        headerViews.put(id, view);
        addHeaderView(view);
    }

    public View getHeaderViewWithId(int id) {
        // Returns null for an unknown id.
        if (headerViews.get(id) != null) {
            return headerViews.get(id);
        }
        return null;
    }

    @Override
    protected BaseRefreshHeader getRefreshHeaderCreator() {
        return new RefreshViewCreator();
    }

    @Override
    public void removeHeaderView(View view) {
        if (view == null) return;
        super.removeHeaderView(view);
        // SparseArray.indexOfValue compares by reference, so only the exact view object that was
        // registered is unmapped. Views added through plain addHeaderView are removed without
        // touching the map.
        int keyIndex = headerViews.indexOfValue(view);
        if (keyIndex >= 0) {
            headerViews.removeAt(keyIndex);
        }
    }
}
