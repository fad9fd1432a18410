/*
 * Contract for one object that exposes a room's lifecycle operations and hands out per-feature
 * services: state, user, audio, video, log, chat, star, courseware, help and AI. It also carries
 * the room's ParamsConfig. Callers reach each service only through its getter, so swapping an
 * implementation means supplying a new manager, not changing callers. The interface fixes no call
 * order and no effect on the services. What enter, pause, resume, exitDelay, exit, clear and reset
 * do to them is left to the implementation.
 */
package cn.com.cyvonex.lightning.Services;

import cn.com.cyvonex.lightning.Services.Chat.Service.VKIRoomChatService;
import cn.com.cyvonex.lightning.Services.CourseWare.Service.IVKRoomCourseWareService;
import cn.com.cyvonex.lightning.Services.Help.service.VKIRoomHelpService;
import cn.com.cyvonex.lightning.Services.Log.VKIRoomLogService;
import cn.com.cyvonex.lightning.Services.Media.Service.VKIRoomAudioService;
import cn.com.cyvonex.lightning.Services.Media.Service.VKIRoomVideoService;
import cn.com.cyvonex.lightning.Services.RoomState.Service.VKIRoomStateService;
import cn.com.cyvonex.lightning.Services.Star.Service.VKIRoomStarService;
import cn.com.cyvonex.lightning.Services.User.Service.VKIRoomUserService;
import cn.com.cyvonex.lightning.Services.airoom.service.VkIRoomAiService;
import cn.com.cyvonex.lightning.config.ParamsConfig;

public interface VKIRoomServiceManager {
    void enter();

    void pause();

    void resume();

    void exitDelay();

    void exit();

    void clear();

    void reset();

    VKIRoomStateService getStateService();

    VKIRoomUserService  getUserService();

    VKIRoomAudioService  getAudioService();

    VKIRoomVideoService  getVideoService();

    VKIRoomLogService   getLogService();

    VKIRoomChatService  getChatService();

    VKIRoomStarService   getStarService();

    IVKRoomCourseWareService getCourseWareService();

    VKIRoomHelpService  getHelpService();

    VkIRoomAiService getAiService();

    ParamsConfig  getParams();

    void setParams(ParamsConfig params);
}
