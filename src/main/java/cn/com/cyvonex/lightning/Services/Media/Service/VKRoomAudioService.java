/*
 * Relays student audio and Wi-Fi events to the media presenter and answers Wi-Fi queries by asking
 * the presenter, which asks its view. setPresenter must be called first. Without it, the volume,
 * Wi-Fi visibility and weak-network calls are skipped, while the Wi-Fi pop, query and signal-send
 * calls dereference the presenter directly.
 */
package cn.com.cyvonex.lightning.Services.Media.Service;

import cn.com.cyvonex.lightning.Services.Log.VKIRoomLogService;
import cn.com.cyvonex.lightning.Services.Media.Presenter.IVKRoomMediaPresenter;
import cn.com.cyvonex.lightning.Services.VKIRoomServiceManager;

public class VKRoomAudioService implements VKIRoomAudioService {
    private VKIRoomServiceManager roomServiceManager;
    private IVKRoomMediaPresenter roomMediaPresenter;
    private VKIRoomLogService logService;
    @Override
    public void setLogService(VKIRoomLogService vkIRoomLogService){
        logService = vkIRoomLogService;
    }
    @Override
    public void setRoomServiceManager(VKIRoomServiceManager vkIServiceManager) {
        roomServiceManager = vkIServiceManager;
    }

    @Override
    public void setPresenter(IVKRoomMediaPresenter IVKRoomMediaPresenter) {
        roomMediaPresenter = IVKRoomMediaPresenter;
    }

    @Override
    public void onStudentAudioVolume(int vol) {
        if(roomMediaPresenter!=null){
            roomMediaPresenter.onStudentAudioVolume(vol);
        }
    }

    @Override
    public void onStudentWifiVisible(String keyname) {
        if(roomMediaPresenter!=null){
            roomMediaPresenter.onStudentWifiVisible(keyname);
        }
    }

    @Override
    public void refreshWifiPopState() {
        roomMediaPresenter.refreshWifiPopState();
    }

    @Override
    public void resetWeakNetWorkCount() {
        if(roomMediaPresenter!=null){
            roomMediaPresenter.resetWeakNetWorkCount();
        }
    }

    @Override
    public boolean getWifiIsGood() {
        return roomMediaPresenter.getWifiIsGood();
    }

    @Override
    public boolean getWifiSignalIsSend(){
        return roomMediaPresenter.getWifiSignalIsSend();
    }

    /**
     * Not declared on the interface, so callers need this concrete type to mark the Wi-Fi signal
     * as sent.
     */
    public void setWifiSignalSend()
    {
        roomMediaPresenter.setWifiSignalSend();
    }
}
