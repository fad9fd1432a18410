/*
 * Maps classroom state strings onto entry phases and exit steps and pushes each change to the
 * room-state presenter. On entry success, on release and on signal loss it also calls services
 * from the room service manager. The last entry phase is remembered so a signal failure can be
 * told apart: before entry it is reported as a failed entry, and after entry it triggers a room
 * reset. setPresenter and setRoomServiceManager must be called before any state arrives.
 */
package cn.com.cyvonex.lightning.Services.RoomState.Service;

import cn.com.cyvonex.lightning.Services.Log.VKIRoomLogService;
import cn.com.cyvonex.lightning.Services.RoomState.Presenter.VKIRoomStatePresenter;
import cn.com.cyvonex.lightning.Services.RoomState.state.VKEnterState;
import cn.com.cyvonex.lightning.Services.VKIRoomServiceManager;
import cn.com.cyvonex.room.utils.L;

public class VKRoomStateService implements VKIRoomStateService {
    private VKIRoomStatePresenter roomStatePresenter;
    private VKIRoomServiceManager roomServiceManager;
    private VKIRoomLogService logService;
    /**
     * Null until the first entry state arrives; exit and finish states leave it unchanged.
     */
    private VKEnterState vkEnterState;

    @Override
    public void setLogService(VKIRoomLogService logService) {
        this.logService = logService;
    }

    /**
     * :  设置服务
     * <param-type> VKIRoomServiceManager </param-type>
     */
    @Override
    public void setRoomServiceManager(VKIRoomServiceManager roomServiceManager) {
        this.roomServiceManager = roomServiceManager;
    }

    /**
     * :  classroom状态返回
     * <param-type> String </param-type>
     */
    @Override
    public void onClassroomState(String state) {
        L.d("onClassroomState", "" + state);
        // Unrecognised states fall through without effect; a null state throws
        // NullPointerException from the string switch.
        switch (state) {
            case "VK_CLASSROOM_STATE_JOINROOM_REQ_START":
                vkEnterState = VKEnterState.REQ_START;
                roomStatePresenter.onEnterProgress(vkEnterState);
                break;
            case " VK_CLASSROOM_STATE_SIGNAL_CONNECT_START":
                vkEnterState = VKEnterState.SIGNAL_START;
                roomStatePresenter.onEnterProgress(vkEnterState);
                break;
            case "VK_CLASSROOM_STATE_SIGNAL_CONNECT_SUCCESS":
                vkEnterState = VKEnterState.SIGNAL_SUCC;
                roomStatePresenter.onEnterProgress(vkEnterState);
                break;
            case "VK_CLASSROOM_STATE_JOINROOM_SUCCESS":
                vkEnterState = VKEnterState.JOIN_SUCC;
                roomStatePresenter.onEnterProgress(vkEnterState);
                break;
            // Entry success also initialises volume and sets the help service's first-show flag,
            // which needs roomServiceManager to be set.
            case "ENTER_ROOM_SUCCESS":
                vkEnterState = VKEnterState.ENTER_SUCC;
                roomStatePresenter.onEnterProgress(vkEnterState);
                roomStatePresenter.initVolume();
                roomServiceManager.getHelpService().setFirstShowEye();
                break;
            // Each of these four join failures is reported as ENTER_FAILED without touching the
            // room service manager.
            case "VK_CLASSROOM_STATE_JOINROOM_FAIL":
            case "VK_CLASSROOM_STATE_JOINROOM_CORE_INIT_FAIL":
            case "VK_CLASSROOM_STATE_JOINROOM_AV_INIT_PATAMS_ERROR":
            case "VK_CLASSROOM_STATE_JOINROOM_REQ_ERROR":
                vkEnterState = VKEnterState.ENTER_FAILED;
                roomStatePresenter.onEnterProgress(vkEnterState);
                break;
            case "VK_CLASSROOM_STATE_SIGNAL_INIT_FAIL":
            case "VK_CLASSROOM_STATE_SIGNAL_ERROR":
                //ip列表为空
            case "VK_CLASSROOM_STATE_SIGNAL_IPLIST_NULL":
            case "VK_CLASSROOM_STATE_SIGNAL_CONNECT_CLOSE":
                // signal lost after entering: reset the room instead of reporting failure
                if (vkEnterState == VKEnterState.ENTER_SUCC) {
                    // Without a manager nothing happens and the phase stays ENTER_SUCC. With one,
                    // the phase is marked failed before the reset, so a second signal error during
                    // the reset is reported as a failed entry instead of resetting again.
                    if (roomServiceManager != null) {
                        vkEnterState = VKEnterState.ENTER_FAILED;
                        roomServiceManager.reset();
                    }
                } else {
                    vkEnterState = VKEnterState.ENTER_FAILED;
                    roomStatePresenter.onEnterProgress(vkEnterState);
                }
                break;
            case "VK_CLASSROOM_STATE_EXITROOM_START":
                roomStatePresenter.onExitStart();
                break;
            // After the classroom is released, the loading is hidden and the audio service's wifi
            // prompt state and weak-network count are refreshed.
            case "VK_CLASSROOM_STATE_RELEASE_CLASSROOM_END":
                roomStatePresenter.onExitEnd();
                roomServiceManager.getAudioService().refreshWifiPopState();
                roomServiceManager.getAudioService().resetWeakNetWorkCount();
                break;
            case "VK_CLASSROOM_STATE_FINISH":
                roomStatePresenter.finishActivity();
                break;
        }
    }


    /**
     * :  设置presenter
     * <param-type> VKIRoomStatePresenter </param-type>
     */
    @Override
    public void setPresenter(VKIRoomStatePresenter enterPresenter) {
        this.roomStatePresenter = enterPresenter;
    }


}
