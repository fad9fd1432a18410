/*
 * Declares the AI room service contract. On top of the base service, it accepts the AI presenter
 * it works with and the room service manager.
 */
package cn.com.cyvonex.lightning.Services.airoom.service;

import cn.com.cyvonex.lightning.Services.VKIBaseService;
import cn.com.cyvonex.lightning.Services.VKIRoomServiceManager;
import cn.com.cyvonex.lightning.Services.airoom.presenter.VkIRoomAiPresenter;

public interface VkIRoomAiService extends VKIBaseService {

    /**
     * 设置Presenter
     * @param vkIRoomAiPresenter
     */
    void setPresenter(VkIRoomAiPresenter vkIRoomAiPresenter);

    /**
     * 设置RoomServiceManager
     * @param serviceManager
     */
    void setRoomServiceManager(VKIRoomServiceManager serviceManager);

}
