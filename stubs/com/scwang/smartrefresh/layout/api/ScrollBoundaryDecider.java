// Stand-in for SmartRefreshLayout 1.1.x (com.scwang.smartrefresh): decides whether the content is at its edge so that a pull can start.
package com.scwang.smartrefresh.layout.api;

import android.view.View;

public interface ScrollBoundaryDecider {
    boolean canRefresh(View content);

    boolean canLoadMore(View content);
}
