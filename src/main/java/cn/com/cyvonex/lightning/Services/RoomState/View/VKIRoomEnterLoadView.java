/*
 * Contract between the room-state presenter and a loading overlay: the presenter is attached
 * first, then drives it through initialization, enter-progress states, loading modes and failure
 * messages.
 */
package cn.com.cyvonex.lightning.Services.RoomState.View;

import cn.com.cyvonex.lightning.Services.RoomState.Presenter.VKIRoomStatePresenter;
import cn.com.cyvonex.lightning.Services.RoomState.state.VKEnterState;

public interface VKIRoomEnterLoadView {

    void setPresenter(VKIRoomStatePresenter presenter);

    void initialize();

    void onEnterProgress(VKEnterState state);

    void showEnterLoading();

    void showResetLoading();

    void showEnterFail(String reason);

    void showResetLoadingForSwitch();

}
