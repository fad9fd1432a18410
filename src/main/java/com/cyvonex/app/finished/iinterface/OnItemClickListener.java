package com.cyvonex.app.finished.iinterface;

/**
 * Callback for item clicks, reporting the click type string and the item position.
 */
public interface OnItemClickListener {
    /**
     * item 点击
     *
     * @param so        点击类型
     * @param position  item位置
     */
    void onItemClick(String so, int position);
}
