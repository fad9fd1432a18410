/*
 * Extends the pull-to-load RecyclerView and plugs in this module's creators: a
 * CustomFooterLoadingView for the load-more footer and a DualColorRefreshHeader for the refresh
 * header. Each call to either creator method builds a new instance.
 */
package com.cyvonex.app.framework.view.pullloadrecyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.cyvonex.widget.pulltorefresh.PullToLoad.PullToLoadRecyclerView;

import footer.TipsManager;

import header.RefreshHeaderCreator;

import app.ui.refresh.DualColorRefreshHeader;

public class CustomPullLoadRecyclerView extends PullToLoadRecyclerView {

    public CustomPullLoadRecyclerView(Context context) {
        // The shorter constructors delegate down to the three-argument one, so the focus setting
        // applies however the view is created.
        this(context, null);
    }

    public CustomPullLoadRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomPullLoadRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // FOCUS_BEFORE_DESCENDANTS lets the list itself take focus before any of its item views
        // are offered it.
        this.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
    }

    @Override
    public TipsManager getLoadingFooterCreator() {
        return new CustomFooterLoadingView(getContext());
    }

    @Override
    public RefreshHeaderCreator getRefreshHeaderCreator() {
        return new DualColorRefreshHeader();
    }
}
