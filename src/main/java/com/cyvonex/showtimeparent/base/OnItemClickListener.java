/*
 * Callback for item clicks, receiving the clicked view, its item and its data index, with headers
 * not counted.
 */
package com.cyvonex.showtimeparent.base;

import android.view.View;

public interface OnItemClickListener<T> {

    void onItemClickListener(View view, T data, int position);
}
