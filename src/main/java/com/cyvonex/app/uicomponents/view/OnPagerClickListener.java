/*
 * Adds a long-press callback to the single-click callback.
 */
package com.cyvonex.app.uicomponents.view;

import android.view.View;

public interface OnPagerClickListener extends OnSingleClickListener {
    void onLongClick(View view);
}
