package com.cyvonex.sdk.ppt.view.load;

/**
 * ppt加载页接口
 */
public interface VkIWebEnterLoadView {
    /**
     * 初始化加载页
     */
    public void initialize();

    /**
     * 显示加载动画
     */
    public void showEnterLoading();

    /**
     * 隐藏加载动画
     */
    public void hiddenEnterLoading();

}
