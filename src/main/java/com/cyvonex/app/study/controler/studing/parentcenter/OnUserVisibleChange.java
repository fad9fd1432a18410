/*
 * ChildRecyclerView implements this to start its first load only once it is shown.
 */
package com.cyvonex.app.study.controler.studing.parentcenter;

public interface OnUserVisibleChange {
    /**
     * 页面显示和隐藏时回调
     *
     * @param isVisibleToUser 是否显示
     */
    void onUserVisibleChange(boolean isVisibleToUser);
}
