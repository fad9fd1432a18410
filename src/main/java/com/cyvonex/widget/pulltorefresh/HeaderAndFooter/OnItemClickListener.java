/*
 * Called from the rows HeaderAndFooterAdapter binds; header and footer rows never trigger it.
 */
package com.cyvonex.widget.pulltorefresh.HeaderAndFooter;

/**
 * A click on a row of the wrapped adapter; position is the row's position in that adapter.
 */
public interface OnItemClickListener {
    void OnItemClick(int position);
}
