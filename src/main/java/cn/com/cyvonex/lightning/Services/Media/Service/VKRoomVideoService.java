/*
 * Turns room data and room events into media presenter calls. onRoomData parses the JSON payload
 * with Gson to pull out the vendor code, which the presenter keeps for scaling student volume.
 * Room info and teacher presence are forwarded unchanged. Each forward is skipped when no
 * presenter has been set.
 */
package cn.com.cyvonex.lightning.Services.Media.Service;

import cn.com.cyvonex.lightning.Services.Log.VKIRoomLogService;
import cn.com.cyvonex.lightning.Services.Media.Presenter.IVKRoomMediaPresenter;
import cn.com.cyvonex.lightning.Services.VKIRoomServiceManager;
import cn.com.cyvonex.lightning.Services.VKRoomDataBean;
import cn.com.cyvonex.lightning.Services.VKRoomInfoResp;

import com.google.gson.Gson;

public class VKRoomVideoService implements VKIRoomVideoService {
    public VKIRoomServiceManager roomServiceManager;
    public IVKRoomMediaPresenter roomMediaPresenter;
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
    public void onRoomData(String data) {
        // A new Gson is built on each call. Malformed JSON makes fromJson throw before the
        // presenter is reached, so the previous vendor stays in effect.
        Gson gson = new Gson();
        int vendor = gson.fromJson(data, VKRoomDataBean.class).getVendor();
        if(roomMediaPresenter!=null){
            roomMediaPresenter.onVendor(vendor);
        }
    }

    @Override
    public void onRoomInfo(VKRoomInfoResp vkRoomInfoResp) {
        if(roomMediaPresenter!=null){
            roomMediaPresenter.onRoomInfo(vkRoomInfoResp);
        }
    }

    @Override
    public void onTeacherOnlineState(boolean isOnline) {
        if(roomMediaPresenter!=null){
            roomMediaPresenter.onTeacherOnlineState(isOnline);
        }
    }
}
