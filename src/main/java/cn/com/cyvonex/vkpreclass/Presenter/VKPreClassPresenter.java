/*
 * Coordinates the pre-class room. It owns six feature presenters and wires each to its part of the
 * room view in the constructor. Services are wired in once a service manager arrives. Lifecycle,
 * window-mode, network and classroom events are forwarded to those presenters and to the service
 * manager. The full-screen flag it keeps decides whether pausing reaches the full-window
 * presenter, and leaving through enterClass or finish tears the presenters down and tells the host
 * callback, at most once.
 */
package cn.com.cyvonex.vkpreclass.Presenter;

import android.content.Context;
import android.view.View;

import androidx.annotation.Keep;

import cn.com.cyvonex.vkpreclass.Services.CourseWare.Presenter.IVKPreCourseWarePresenter;
import cn.com.cyvonex.vkpreclass.Services.CourseWare.Presenter.VKPreCourseWarePresenter;
import cn.com.cyvonex.vkpreclass.Services.Dino.Presenter.IVKPreDinoPresenter;
import cn.com.cyvonex.vkpreclass.Services.Dino.Presenter.VKPreDinoPresenter;
import cn.com.cyvonex.vkpreclass.Services.FullWindow.Presenter.VKPreFullWindowPresenter;
import cn.com.cyvonex.vkpreclass.Services.IVKPreServiceManager;
import cn.com.cyvonex.vkpreclass.Services.Media.Presenter.IVKPreMediaPresenter;
import cn.com.cyvonex.vkpreclass.Services.Media.Presenter.VKPreMediaPresenter;
import cn.com.cyvonex.vkpreclass.Services.RoomState.Presenter.IVKPreStatePresenter;
import cn.com.cyvonex.vkpreclass.Services.RoomState.Presenter.VKPreStatePresenter;
import cn.com.cyvonex.vkpreclass.Services.Time.Presenter.IVKPreTimePresenter;
import cn.com.cyvonex.vkpreclass.Services.Time.Presenter.VKPreTimePresenter;
import cn.com.cyvonex.vkpreclass.VKPreClassMainFragment;
import cn.com.cyvonex.vkpreclass.View.IVKPreView;
import cn.com.cyvonex.vkpreclass.datastatis.DataStatisHelper;
import cn.com.cyvonex.vkpreclass.interfaces.IPreClassCallback;
import cn.com.cyvonex.vkpreclass.utils.FlagUtils;
import cn.com.cyvonex.room.utils.L;

@Keep
public class VKPreClassPresenter implements IVKPreClassPresenter {

    private IVKPreView roomView;
    private VKPreStatePresenter statePresenter;
    private VKPreMediaPresenter mediaPresenter;
    private VKPreTimePresenter timePresenter;
    private VKPreCourseWarePresenter courseWarePresenter;
    private VKPreFullWindowPresenter fullWindowPresenter;
    private IVKPreServiceManager preServiceManager;
    private VKPreClassMainFragment preClassFragment;
    /**
     * Host callback; cleared after enterClass or finish fires it, so only the first of those calls
     * reaches the host.
     */
    private IPreClassCallback mCallback;
    /**
     * Set only by setFullWindowMode and setNormalWindowMode; read by isFullScreen and onPause.
     */
    private boolean isFullScreen = false;
    private VKPreDinoPresenter dinoPresenter;

    public VKPreClassPresenter(IVKPreView roomView, VKPreClassMainFragment fragment, IPreClassCallback callback) {
        this.roomView = roomView;
        this.preClassFragment = fragment;
        this.mCallback = callback;
        // The view receives this presenter before the feature presenters exist, so the presenter
        // getters still return null at this point.
        roomView.setPresenter(this);
        // createPresenters must run before bindViews, which dereferences every presenter field.
        createPresenters();
        bindViews();
    }

    public void initVolume(){
    }

    private void createPresenters() {
        // Each feature presenter gets a back-reference to this object so it can reach the
        // contexts, the room view and its sibling presenters through the getters.
        courseWarePresenter = new VKPreCourseWarePresenter();
        courseWarePresenter.setRoomPresenter(this);

        mediaPresenter = new VKPreMediaPresenter();
        mediaPresenter.setRoomPresenter(this);

        statePresenter = new VKPreStatePresenter();
        statePresenter.setRoomPresenter(this);

        timePresenter = new VKPreTimePresenter();
        timePresenter.setRoomPresenter(this);

        fullWindowPresenter = new VKPreFullWindowPresenter();
        fullWindowPresenter.setRoomPresenter(this);

        dinoPresenter = new VKPreDinoPresenter();
        dinoPresenter.setRoomPresenter(this);
    }

    private void bindViews(){
        // The courseware presenter is the only one given two views: the course view and its tag
        // view.
        courseWarePresenter.setView(roomView.getCourseView());
        courseWarePresenter.setTagView(roomView.getCourseTagView());

        mediaPresenter.setView(roomView.getMediaView());

        statePresenter.setView(roomView.getLoadView());

        timePresenter.setView(roomView.getTimeView());

        fullWindowPresenter.setView(roomView.getFullView());

        dinoPresenter.setView(roomView.getDinoView());
    }

    /**
     * Only the courseware and state presenters receive services here. preServiceManager must
     * already be set, since neither call checks it for null.
     */
    private void bindServices(){
        courseWarePresenter.setCourseWareService(preServiceManager.getCourseWareService());
        statePresenter.setStateService(preServiceManager.getStateService());
    }

    /**
     * Releases feature state before leaving, in this order: state, full-window view, dino audio,
     * then courseware. The media and time presenters are not touched.
     */
    private void clearPre(){
        statePresenter.clear();
        fullWindowPresenter.clearView();
        dinoPresenter.clearAudio();
        courseWarePresenter.clear();
    }

    @Override
    public Context getApplicationContext() {
        // Returns null when the fragment is missing or detached from its activity, so callers have
        // to handle null.
        if (preClassFragment != null && preClassFragment.getActivity() != null) {
            return preClassFragment.getActivity().getApplicationContext();
        }
        return null;
    }

    @Override
    public Context getContext() {
        if (preClassFragment != null) {
            return preClassFragment.getActivity();
        }
        return null;
    }

    @Override
    public boolean isFullScreen() {
        return isFullScreen;
    }

    @Override
    public void setRoomServiceManager(IVKPreServiceManager roomServiceManager) {
        this.preServiceManager = roomServiceManager;
        bindServices();
    }

    @Override
    public void enter() {
        L.i("preclass", "进入了2");
        // Without a live activity neither the loading view nor the service manager is started.
        if(preClassFragment == null || preClassFragment.getActivity() == null){
            return;
        }
        statePresenter.showEnterLoading();
        preServiceManager.enter();
    }

    @Override
    public void enterClass() {
        try {
            // Cleanup runs inside try so that an exception from any presenter or the service
            // manager is swallowed and the finally block still notifies the host.
            clearPre();
            if (preServiceManager != null) {
                // Marks the manager as no longer pre-class before clearing it; finish skips this
                // step.
                preServiceManager.setIsPreClass(false);
                preServiceManager.clear();
            }
        } catch (Exception e) {
            // cleanup failures must not keep the callback from firing
        } finally {
            if (mCallback == null) {
                return;
            }
            // The callback is nulled after use, so a later enterClass or finish still cleans up
            // but no longer reaches the host.
            mCallback.enterClass();
            mCallback = null;
        }
    }

    @Override
    public void reset() {
        if(preServiceManager == null){
            return;
        }
        // Showing the enter loading view first also makes onResume and both network handlers
        // return early while it stays visible.
        statePresenter.showEnterLoading();
        preServiceManager.reset();
    }

    @Override
    public void resume() {
        if (preServiceManager != null) {
            L.i("preclass", "resume");
            statePresenter.showEnterLoading();
            preServiceManager.resume();
        }
    }

    @Override
    public void pause() {
        if (preServiceManager != null) {
            L.i("preclass", "pause");
            preServiceManager.pause();
        }
    }

    @Override
    public void finish() {
        try {
            clearPre();
            if (preServiceManager != null) {
                preServiceManager.clear();
            }
        } catch (Exception e) {
            // cleanup failures must not keep the callback from firing
        } finally {
            if (mCallback == null) {
                return;
            }
            // Same one-shot pattern as enterClass, but it reports exitClass and leaves the
            // pre-class flag untouched.
            mCallback.exitClass();
            mCallback = null;
        }

    }

    @Override
    public void exit() {
        // Unlike finish, exit only asks the service manager to exit; no presenter cleanup or
        // callback happens here.
        if(preServiceManager == null){
            return;
        }
        preServiceManager.exit();
    }

    @Override
    public void setFullWindowMode() {
        // Only the flag and the courseware presenter change here. The matching onFullWindowMode
        // notification is what updates the full-window, dino and time presenters.
        isFullScreen = true;
        courseWarePresenter.setFullWindowMode();
    }

    @Override
    public void setNormalWindowMode(View powPptView) {
        isFullScreen = false;
        courseWarePresenter.setNormalWindowMode(powPptView);
    }

    @Override
    public void onFullWindowMode(View powPptView) {
        // Each mode change is recorded with DataStatisHelper before the three presenters are
        // updated.
        DataStatisHelper.trackChangeWindow("state", "full");
        fullWindowPresenter.onFullWindowMode(powPptView);
        dinoPresenter.onFullWindowMode();
        timePresenter.onFullWindowMode();
    }

    @Override
    public void onNormalWindowMode() {
        DataStatisHelper.trackChangeWindow("state", "normal");
        fullWindowPresenter.onNormalWindowMode();
        dinoPresenter.onNormalWindowMode();
        timePresenter.onNormalWindowMode();
    }

    @Override
    public void setVideoMode() {
        fullWindowPresenter.setVideoMode();
    }

    @Override
    public void setCourseMode() {
        fullWindowPresenter.setCourseMode();
    }

    @Override
    public void onPause() {
        // The full-window presenter is paused only while full screen is on; courseware and dino
        // are paused in every case.
        if(isFullScreen){
            fullWindowPresenter.onPause();
        }
        courseWarePresenter.onPause();
        dinoPresenter.onPause();
    }

    @Override
    public void onResume() {
        // Skipped while the enter loading view is visible. Only the courseware presenter is
        // resumed here, not dino or full-window.
        if(roomView.isEnterLoadingShow()){
            return;
        }
        courseWarePresenter.onResume();
    }

    @Override
    public IVKPreView getRoomView() {
        return roomView;
    }

    @Override
    public IVKPreStatePresenter getStatePresenter() {
        return statePresenter;
    }

    @Override
    public IVKPreMediaPresenter getMediaPresenter() {
        return mediaPresenter;
    }

    @Override
    public IVKPreTimePresenter getTimePresenter() {
        return timePresenter;
    }

    @Override
    public IVKPreCourseWarePresenter getCourseWarePresenter() {
        return courseWarePresenter;
    }

    @Override
    public IVKPreDinoPresenter getDinoPresenter() {
        return dinoPresenter;
    }

    @Override
    public void onClassComing() {
        DataStatisHelper.trackClassComing();
        dinoPresenter.onClassComing();
    }

    @Override
    public void onNetDisconnected() {
        if(roomView.isEnterLoadingShow()){
            return;
        }
        // Stops the service manager through pause before showing the notice. The connected handler
        // shows its own notice but never calls resume.
        pause();
        // network disconnected notice
        statePresenter.showNoticeDialog(FlagUtils.FLAG_DIALOG_NET_CHANGE);
    }

    @Override
    public void onNetConnected() {
        if(roomView.isEnterLoadingShow()){
            return;
        }
        // network connected notice
        statePresenter.showNoticeDialog(FlagUtils.FLAG_DIALOG_NET_4G);
    }

    @Override
    public void onCountDownTime(int countDownTime) {
        timePresenter.onCountDownTime(countDownTime);
    }

    @Override
    public void onWelcome() {
        // Welcome is handled by the dino presenter and also makes the courseware presenter show
        // its pre-resource.
        dinoPresenter.onWelcome();
        courseWarePresenter.showPreResource(0);
    }

    @Override
    public void onTeacherEnter() {
        dinoPresenter.onTeacherEnter();
    }

    @Override
    public void onTabChange() {
        dinoPresenter.onTabChange();
    }
}
