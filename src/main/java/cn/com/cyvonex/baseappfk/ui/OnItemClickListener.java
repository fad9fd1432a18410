/*
 * Callback that receives the clicked view, its row data and its adapter position.
 */
package cn.com.cyvonex.baseappfk.ui;

import android.view.View;

public interface OnItemClickListener<T> {
    void onItemClickListener(View view, T data, int pos);
}
