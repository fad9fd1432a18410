/*
 * Contract for the media presenter that sits between the room's audio and video services and the
 * media view. Services push events in through the on* methods and the Wi-Fi calls. setView,
 * setRoomPresenter and the service setters wire in collaborators, and clear releases them.
 */
package cn.com.cyvonex.lightning.Services.Media.Presenter;

import cn.com.cyvonex.lightning.Presenter.VKIBasePresenter;
import cn.com.cyvonex.lightning.Presenter.VKIRoomPresenter;
import cn.com.cyvonex.lightning.Services.Media.Service.VKIRoomAudioService;
import cn.com.cyvonex.lightning.Services.Media.Service.VKIRoomVideoService;
import cn.com.cyvonex.lightning.Services.Media.view.IVKRoomMediaView;
import cn.com.cyvonex.lightning.Services.VKRoomInfoResp;

public interface IVKRoomMediaPresenter extends VKIBasePresenter {

    void setView(IVKRoomMediaView IVKRoomMediaView);
    void setRoomPresenter(VKIRoomPresenter vkRoomPresenter);
    void setAudioService(VKIRoomAudioService roomAudioService);
    void setVideoService(VKIRoomVideoService roomVideoService);
    IVKRoomMediaView getView();
    boolean getWifiIsGood();
    boolean getWifiSignalIsSend();
    void onTeacherOnlineState(boolean online);
    /**
     * In the implementation, the stored vendor code chooses the divisor that onStudentAudioVolume
     * uses to scale raw volume.
     */
    void onVendor(int vendor);
    void onStudentAudioVolume(int vol);
    void onRoomInfo(VKRoomInfoResp vkRoomInfoResp);
    void onStudentWifiVisible(String keyname);
    void refreshWifiPopState();
    void resetWeakNetWorkCount();
    void setWifiSignalSend();
    void clear();
}
