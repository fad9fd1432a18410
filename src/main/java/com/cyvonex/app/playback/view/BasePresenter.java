/*
 * Lifecycle and loading-indicator callbacks that a playback presenter implements, plus showing an
 * error dialog.
 */
package com.cyvonex.app.playback.view;

public interface BasePresenter {

    void showErrorDialog();

    //停止Presesnter
    void onStop();

    // 暂停Presenter
    void onPause();

    // 销毁Presenter
    void onDestory();

    //显示等待框
    void showLoading();

    //隐藏等待框
    void hideLoading();

    void onResume();

}
