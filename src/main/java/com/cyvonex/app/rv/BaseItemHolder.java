package com.cyvonex.app.rv;

import viewholder.BaseViewHolder;

/**
 * An item holder of the expandable lists that also holds resources (timers, loads) to free when
 * the list goes away.
 */
public abstract class BaseItemHolder<T> extends BaseViewHolder<T> {

    /**
     * Frees what the holder still holds; nothing by default.
     */
    public void release() {
    }
}
