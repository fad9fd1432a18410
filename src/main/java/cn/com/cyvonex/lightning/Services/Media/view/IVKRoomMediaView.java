/*
 * Contract for the Android view that hosts the teacher and student video surfaces in frame
 * layouts. It shows the room, presence, volume and Wi-Fi state pushed from the media presenter.
 * The presenter also reads Wi-Fi flags back from it and calls clearView when cleared.
 */
package cn.com.cyvonex.lightning.Services.Media.view;

import android.widget.FrameLayout;

import cn.com.cyvonex.lightning.Services.Media.Presenter.IVKRoomMediaPresenter;
import cn.com.cyvonex.lightning.Services.VKRoomInfoResp;

import com.cyvonex.sdk.player.views.GlVideoView;

public interface IVKRoomMediaView {
    void setPresenter(IVKRoomMediaPresenter IVKRoomMediaPresenter);

    FrameLayout getTeacherLayout();

    void setTeacherGlVideoView(GlVideoView glVideoView);

    FrameLayout getStudentLayout();

    void setStudentGlVideoView(GlVideoView glVideoView);

    void clearView();

    void onVendor(int vendor);

    /**
     * When called by the presenter, vol is already a level from 0 to 5.
     */
    void onStudentAudioVolume(int vol);

    void onRoomInfo(VKRoomInfoResp vkRoomInfoResp);

    void onStudentWifiVisible(String keyname);

    void onTeacherOnlineState(boolean isOnline);

    boolean getWifiIsGood();
    boolean getWifiSignalIsSend();
    void refreshWifiPopState();

    void resetWeakNetWorkCount();

    void setWifiSignalSend();
}
