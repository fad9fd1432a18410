/*
 * Forwards service events to a media view and converts raw student audio volume into a level from
 * 0 to 5 on the way. Wi-Fi queries and commands go straight to the view, so setView must run
 * before any of them. The only other state is the room presenter reference and the last vendor
 * code.
 */
package cn.com.cyvonex.lightning.Services.Media.Presenter;

import cn.com.cyvonex.lightning.Presenter.VKBasePresenter;
import cn.com.cyvonex.lightning.Presenter.VKIRoomPresenter;
import cn.com.cyvonex.lightning.Services.Media.Service.VKIRoomAudioService;
import cn.com.cyvonex.lightning.Services.Media.Service.VKIRoomVideoService;
import cn.com.cyvonex.lightning.Services.Media.view.IVKRoomMediaView;
import cn.com.cyvonex.lightning.Services.VKRoomInfoResp;

public class VKRoomMediaPresenter extends VKBasePresenter implements IVKRoomMediaPresenter{
    private VKIRoomPresenter vkRoomPresenter;
    private IVKRoomMediaView view;
    /**
     * Zero selects the divisor 9 in onStudentAudioVolume and any other value selects 2550. It
     * stays zero until onVendor is called.
     */
    private int vendor;
    @Override
    public void setView(IVKRoomMediaView IVKRoomMediaView){
        this.view = IVKRoomMediaView;
        this.view.setPresenter(this);
    }
    @Override
    public void setRoomPresenter(VKIRoomPresenter vkRoomPresenter) {
        this.vkRoomPresenter = vkRoomPresenter;
    }

    @Override
    public void setAudioService(VKIRoomAudioService roomAudioService) {

    }

    @Override
    public void setVideoService(VKIRoomVideoService roomVideoService) {

    }

    @Override
    public IVKRoomMediaView getView(){
        return this.view;
    }
    public boolean getWifiIsGood(){
        return view.getWifiIsGood();
    }
    public boolean getWifiSignalIsSend(){
        return view.getWifiSignalIsSend();
    }
    @Override
    public void onRoomInfo(VKRoomInfoResp vkRoomInfoResp) {
        view.onRoomInfo(vkRoomInfoResp);
    }

    @Override
    public void onTeacherOnlineState(boolean online) {
        view.onTeacherOnlineState(online);
    }

    @Override
    public void onVendor(int vendor) {
        this.vendor = vendor;
    }

    @Override
    public void onStudentAudioVolume(int vol) {
        // Normalize the raw volume by a vendor-specific range, then map to a 0..5 level
        float v = 0;
        // Example: a nonzero vendor with vol 255 gives 0.1, which is lifted to 0.2 below, so the
        // level is 1. Vendor 0 with vol 9 gives 1.0, so the level is 5.
        if(vendor!=0){
            v = Math.abs(vol)/2550f;
        }else {
            v = (float)Math.abs(vol)/ 9f;
        }
        if (v > 1.0f) {
            v = 1.0f;
        }

        if (vol > 0 && v == 0) {
            v = 0.2f;
        }

        // Quiet but audible values are raised to the lowest visible level. Values at or below 0.05
        // stay and truncate to 0; for example, a nonzero vendor with vol 100 gives about 0.039.
        if (0.2 > v && v > 0.05) {
            v = 0.2f;
        }
        // Because the cast truncates, only a clamped 1.0 reaches 5, and 0.99 yields 4.
        int vint = (int)(5 * v);
        view.onStudentAudioVolume(vint);
    }

    @Override
    public void onStudentWifiVisible(String keyname) {
        view.onStudentWifiVisible(keyname);
    }

    @Override
    public void refreshWifiPopState() {
        view.refreshWifiPopState();
    }

    @Override
    public void resetWeakNetWorkCount() {
        view.resetWeakNetWorkCount();
    }

    @Override
    public void setWifiSignalSend() {
        view.setWifiSignalSend();
    }

    @Override
    public void clear() {
        // Drops the room presenter reference before the view clears itself; the view reference is
        // kept.
        vkRoomPresenter=null;
        view.clearView();
    }
}
