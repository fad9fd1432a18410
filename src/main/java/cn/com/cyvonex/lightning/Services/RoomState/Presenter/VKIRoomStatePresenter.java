/*
 * Contract for the presenter that sits between the room-entry loading view and the room presenter.
 * It takes entry progress, shows loading, notice and exit dialogs, passes on exit, reset and
 * finish calls, and reports whether the user accepted mobile data.
 */
package cn.com.cyvonex.lightning.Services.RoomState.Presenter;

import cn.com.cyvonex.lightning.Presenter.VKIBasePresenter;
import cn.com.cyvonex.lightning.Presenter.VKIRoomPresenter;
import cn.com.cyvonex.lightning.Services.RoomState.Service.VKIRoomStateService;
import cn.com.cyvonex.lightning.Services.RoomState.View.VKIRoomEnterLoadView;
import cn.com.cyvonex.lightning.Services.RoomState.state.VKEnterState;

public interface VKIRoomStatePresenter extends VKIBasePresenter {

    void setView(VKIRoomEnterLoadView vkiEnterView);

    void onEnterProgress(VKEnterState state);

    void showEnterLoading();

    void initVolume();

    void verifyExit(int type, String msg);

    void showNoticeDialog(int type);

    void onExitStart();

    void onExitEnd();

    VKIRoomPresenter getRoomPresenter();

    void setStateService(VKIRoomStateService enterService);

    void onCheckEnterFail(String failType);

    void exit();

    void finishActivity();

    void reset();

    void showResetLoading();

    void showResetLoadingForSwitch();

    /**
     * True once the user has confirmed continuing on mobile data.
     */
    boolean IsAllow4G();
}
