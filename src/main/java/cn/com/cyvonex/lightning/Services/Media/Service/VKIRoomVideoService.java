/*
 * Contract for a video service that takes raw room data, room info and teacher presence and hands
 * them to a media presenter supplied through setPresenter.
 */
package cn.com.cyvonex.lightning.Services.Media.Service;

import cn.com.cyvonex.lightning.Services.Media.Presenter.IVKRoomMediaPresenter;
import cn.com.cyvonex.lightning.Services.VKIBaseService;
import cn.com.cyvonex.lightning.Services.VKIRoomServiceManager;
import cn.com.cyvonex.lightning.Services.VKRoomInfoResp;

public interface VKIRoomVideoService extends VKIBaseService {
    void setRoomServiceManager(VKIRoomServiceManager vkIServiceManager);
    void setPresenter(IVKRoomMediaPresenter IVKRoomMediaPresenter);
    void onRoomData(String data);
    void onRoomInfo(VKRoomInfoResp vkRoomInfoResp);
    void onTeacherOnlineState(boolean isOnline);
}
