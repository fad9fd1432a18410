/*
 * Declares the AI notice view contract: a two-way presenter link and a switch for whether the view
 * offers its enter button.
 */
package cn.com.cyvonex.lightning.Services.airoom.view;

import cn.com.cyvonex.lightning.Services.airoom.presenter.VkIRoomAiPresenter;

/**
 * AI提示语
 */

public interface VkIRoomAiNoticeView {

    /**
     *
     *设置Presenter
     * @param aiPresenter
     */
    void setPresenter(VkIRoomAiPresenter aiPresenter);

    /**
     *
     * 获取Presenter
     */
    VkIRoomAiPresenter getPresenter();

    void setIsNeedButton(boolean isHaveButton);
}
