/*
 * The result is returned to the row view's long-click listener.
 */
package com.cyvonex.widget.pulltorefresh.HeaderAndFooter;

/**
 * A long click on a row of the wrapped adapter; true when it was handled.
 */
public interface OnItemLongClickListener {
    boolean onItemLongClick(int position);
}
