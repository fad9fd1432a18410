/*
 * Callback with one method that receives the clicked View.
 */
package com.cyvonex.app.uicomponents.view;

import android.view.View;

public interface OnSingleClickListener {
    void onSingleClick(View view);

}
