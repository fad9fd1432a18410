/*
 * Implements the AI room service as a holder of references. Its three setters store the log
 * service, the AI presenter and the room service manager, and each call replaces the previous
 * reference.
 */
package cn.com.cyvonex.lightning.Services.airoom.service;

import cn.com.cyvonex.lightning.Services.Log.VKIRoomLogService;
import cn.com.cyvonex.lightning.Services.VKIRoomServiceManager;
import cn.com.cyvonex.lightning.Services.airoom.presenter.VkIRoomAiPresenter;

public class VkRoomAiService implements VkIRoomAiService {

    private VKIRoomServiceManager roomServiceManager;
    private VkIRoomAiPresenter vkIRoomAiPresenter;
    private VKIRoomLogService logService;

    @Override
    public void setLogService(VKIRoomLogService vkIRoomLogService) {
        logService = vkIRoomLogService;
    }

    @Override
    public void setPresenter(VkIRoomAiPresenter vkIRoomAiPresenter) {
        this.vkIRoomAiPresenter = vkIRoomAiPresenter;
    }

    @Override
    public void setRoomServiceManager(VKIRoomServiceManager serviceManager) {
        roomServiceManager = serviceManager;
    }

}
