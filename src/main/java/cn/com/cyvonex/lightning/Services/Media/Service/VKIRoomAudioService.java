/*
 * Contract for an audio service that holds a room service manager and a media presenter. It
 * carries student volume, Wi-Fi visibility and weak-network events to the presenter and reports
 * Wi-Fi state back from it.
 */
package cn.com.cyvonex.lightning.Services.Media.Service;

import cn.com.cyvonex.lightning.Services.Media.Presenter.IVKRoomMediaPresenter;
import cn.com.cyvonex.lightning.Services.VKIBaseService;
import cn.com.cyvonex.lightning.Services.VKIRoomServiceManager;

public interface VKIRoomAudioService extends VKIBaseService {
    void setRoomServiceManager(VKIRoomServiceManager vkIServiceManager);
    void setPresenter(IVKRoomMediaPresenter IVKRoomMediaPresenter);
    void onStudentAudioVolume(int vol);
    void onStudentWifiVisible(String keyname);
    void refreshWifiPopState();
    void resetWeakNetWorkCount();
    boolean getWifiIsGood();
    boolean getWifiSignalIsSend();
}
