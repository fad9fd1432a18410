/*
 * Maps each classroom state message string to a VKEnterState, stores it as the current state and
 * passes it to the presenter's onEnterProgress. Signal failures are handled differently once
 * ENTER_SUCC has been reached: the service manager is reset instead of a failure being reported.
 * On the finish message, the flag set by flagEnterClass or flagFinish decides whether the
 * presenter finishes the activity or enters the classroom. Messages that arrive before
 * setPresenter are dropped, and strings that match no case have no effect.
 */
package cn.com.cyvonex.vkpreclass.Services.RoomState.Service;

import android.os.Handler;

import cn.com.cyvonex.vkpreclass.Services.IVKPreServiceManager;
import cn.com.cyvonex.vkpreclass.Services.RoomState.Presenter.IVKPreStatePresenter;
import cn.com.cyvonex.vkpreclass.Services.RoomState.state.VKEnterState;
import cn.com.cyvonex.room.utils.L;

public class VKPreStateService implements IVKPreStateService {

    /**
     * Handler() binds to the Looper of the constructing thread, so the service must be built on a
     * thread that has one; clear nulls it and it is not created again.
     */
    private Handler   mHandler;
    private IVKPreStatePresenter  mStatePresenter;
    private IVKPreServiceManager mServiceManager;

    /**
     * Defaults to false, so VK_CLASSROOM_STATE_FINISH enters the classroom unless flagFinish was
     * called more recently than flagEnterClass.
     */
    private boolean isFinishActivity;

    //进入教室流程的当前状态
    private VKEnterState vkEnterState;

    public  VKPreStateService() {
        mHandler = new Handler();
    }


    @Override
    public void clear() {
        // A null token matches every pending callback and message, so all are dropped before the
        // handler is released; a second call does nothing because of the null check.
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
    }

    @Override
    public void flagEnterClass() {
        isFinishActivity = false;
    }

    @Override
    public void flagFinish() {
        isFinishActivity = true;
    }

    @Override
    public void onClassroomState(String message) {
        L.d("onClassroomState",message+" ");
        // Without a presenter even the state field is not updated, so vkEnterState only starts
        // tracking messages after setPresenter has been called.
        if (mStatePresenter==null)return;

        // Switching on a String calls hashCode, so a null message throws NullPointerException
        // here; a string that matches no case leaves vkEnterState unchanged.
        switch (message) {

            case "VK_CLASSROOM_STATE_JOINROOM_SUCCESS"://加入教室成功
                vkEnterState = VKEnterState.JOIN_SUCC;
                mStatePresenter.onEnterProgress(vkEnterState);
                break;

            case "VK_CLASSROOM_STATE_JOINROOM_REQ_START":{
                vkEnterState = VKEnterState.REQ_START;
                mStatePresenter.onEnterProgress(vkEnterState);
                break;
            }

            case " VK_CLASSROOM_STATE_SIGNAL_CONNECT_START":
                vkEnterState = VKEnterState.SIGNAL_START;
                mStatePresenter.onEnterProgress(vkEnterState);
                break;

            case "VK_CLASSROOM_STATE_SIGNAL_CONNECT_SUCCESS"://信令连接成功
                vkEnterState = VKEnterState.SIGNAL_SUCC;
                mStatePresenter.onEnterProgress(vkEnterState);
                break;



            // These four signal-level failures share one path, and the outcome depends on how far
            // the enter flow has already got.
            case "VK_CLASSROOM_STATE_SIGNAL_CONNECT_CLOSE":
            case "VK_CLASSROOM_STATE_SIGNAL_ERROR":
            case "VK_CLASSROOM_STATE_SIGNAL_IPLIST_NULL":
            case "VK_CLASSROOM_STATE_SIGNAL_INIT_FAIL":
                //已进入教室则重置，否则视为进入失败
                if (vkEnterState == VKEnterState.ENTER_SUCC){
                    // After a successful enter, losing the signal resets the manager rather than
                    // reporting a failure, and vkEnterState stays ENTER_SUCC.
                    if(mServiceManager != null)mServiceManager.reset();
                }else{
                    // Before ENTER_SUCC, for example while the state is SIGNAL_SUCC, the same
                    // message marks the enter flow as failed.
                    vkEnterState = VKEnterState.ENTER_FAILED;
                    mStatePresenter.onEnterProgress(vkEnterState);
                }
                break;


            case "ENTER_ROOM_SUCCESS"://进入教室成功
                vkEnterState = VKEnterState.ENTER_SUCC;
                mStatePresenter.onEnterProgress(vkEnterState);
                // Pre-class resources are requested only after the presenter has already been
                // given ENTER_SUCC.
                mServiceManager.getPreResource();
                break;

            case "VK_CLASSROOM_STATE_FINISH":
                // The choice between leaving and entering depends on whichever of flagFinish or
                // flagEnterClass was called last.
                if (isFinishActivity){
                    mStatePresenter.finishActivity();
                }else {
                    mStatePresenter.enterClassRoom();
                }
                break;
            // Join-level failures report ENTER_FAILED whatever the current state is, unlike the
            // signal failures above.
            case "VK_CLASSROOM_STATE_JOINROOM_CORE_INIT_FAIL":
            case "VK_CLASSROOM_STATE_JOINROOM_FAIL":
            case "VK_CLASSROOM_STATE_JOINROOM_REQ_ERROR":
            case "VK_CLASSROOM_STATE_JOINROOM_AV_INIT_PATAMS_ERROR":
                vkEnterState = VKEnterState.ENTER_FAILED;
                mStatePresenter.onEnterProgress(vkEnterState);
                break;
        }
    }

    @Override
    public void setPresenter(IVKPreStatePresenter presenter) {
        this.mStatePresenter =presenter;
    }


    @Override
    public void setRoomServiceManager(IVKPreServiceManager mServiceManager) {
        this.mServiceManager = mServiceManager;
    }

}
