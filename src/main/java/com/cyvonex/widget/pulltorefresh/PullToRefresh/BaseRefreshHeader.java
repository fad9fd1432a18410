package com.cyvonex.widget.pulltorefresh.PullToRefresh;

import header.RefreshHeaderCreator;

/**
 * The header a pull-to-refresh list shows while it is pulled and while it refreshes.
 */
public abstract class BaseRefreshHeader extends RefreshHeaderCreator {
}
