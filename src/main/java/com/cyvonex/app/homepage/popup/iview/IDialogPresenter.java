package com.cyvonex.app.homepage.popup.iview;

/**
 * 首页弹窗标准操作
 *
 */
public interface IDialogPresenter {

    /**
     * 初始化
     */
    void init();

    /**
     * 关闭dialog后处理后续操作
     */
    void onCloseClick();
}
