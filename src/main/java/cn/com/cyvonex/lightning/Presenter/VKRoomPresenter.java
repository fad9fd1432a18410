/*
 * Central room presenter that builds the chat, courseware, media, state, user, star, help and AI
 * sub-presenters and gives each a back-reference to itself and a view taken from the room view. It
 * attaches each one's service later, once a service manager is set. Life-cycle calls run checks
 * and show loading screens, then forward to the service manager. Once a scheduled start time is
 * set, a timer calls doNext on each tick. That pushes the countdown to the view, courseware and
 * activity, and, when an AI address and both time notes are set, decides on the AI dialog and
 * notice.
 */
package cn.com.cyvonex.lightning.Presenter;

import android.content.Context;
import android.media.AudioManager;
import android.text.TextUtils;

import cn.com.cyvonex.lightning.R;
import cn.com.cyvonex.lightning.Services.Chat.Presenter.IVKRoomChatPresenter;
import cn.com.cyvonex.lightning.Services.Chat.Presenter.VKRoomChatPresenter;
import cn.com.cyvonex.lightning.Services.CourseWare.Presenter.IVKRoomCourseWarePresenter;
import cn.com.cyvonex.lightning.Services.CourseWare.Presenter.VKRoomCourseWarePresenter;
import cn.com.cyvonex.lightning.Services.Help.presenter.VKIRoomHelpPresenter;
import cn.com.cyvonex.lightning.Services.Help.presenter.VKRoomHelpPresenter;
import cn.com.cyvonex.lightning.Services.Media.Presenter.IVKRoomMediaPresenter;
import cn.com.cyvonex.lightning.Services.Media.Presenter.VKRoomMediaPresenter;
import cn.com.cyvonex.lightning.Services.RoomState.Presenter.VKIRoomStatePresenter;
import cn.com.cyvonex.lightning.Services.RoomState.Presenter.VKRoomStatePresenter;
import cn.com.cyvonex.lightning.Services.Star.Presenter.VKIRoomStarPresenter;
import cn.com.cyvonex.lightning.Services.Star.Presenter.VKRoomStarPresenter;
import cn.com.cyvonex.lightning.Services.User.Presenter.VKIRoomUserPresenter;
import cn.com.cyvonex.lightning.Services.User.Presenter.VKRoomUserPresenter;
import cn.com.cyvonex.lightning.Services.VKIRoomServiceManager;
import cn.com.cyvonex.lightning.Services.airoom.presenter.VkIRoomAiPresenter;
import cn.com.cyvonex.lightning.Services.airoom.presenter.VkRoomAiPresenter;
import cn.com.cyvonex.lightning.VKRaptorRoomActivity;
import cn.com.cyvonex.lightning.View.VKIRoomView;
import cn.com.cyvonex.lightning.View.VKRoomView;
import cn.com.cyvonex.lightning.bean.RoomInvokeBean;
import cn.com.cyvonex.lightning.utils.NetworkType;
import cn.com.cyvonex.lightning.utils.NetworkUtils;
import cn.com.cyvonex.vkpreclass.utils.VKScheduleTimeUtils;

import com.cn.cyvonex.vkmessage.utils.RxTimerUtil;
import com.cn.cyvonex.vkmessage.utils.VKMessageUtils;
import com.cyvonex.sdk.ppt.interfaces.CourseJsCbListener;

import org.json.JSONException;
import org.json.JSONObject;

public class VKRoomPresenter  implements  VKIRoomPresenter , RxTimerUtil.IRxNext {

    private VKIRoomView roomView;
    private VKRaptorRoomActivity roomClassActivity;
    private VKIRoomServiceManager roomServiceManager;
    /**
     * Class start time in epoch milliseconds, compared with System.currentTimeMillis in doNext;
     * zero means unset, which stops startTimer and skips the AI checks.
     */
    private long scheduledDateTime;
    private AudioManager mAudioManager;
    private VKRoomChatPresenter chatPresenter ;
    private VKRoomCourseWarePresenter courseWarePresenter ;
    private VKRoomMediaPresenter mediaPresenter ;
    private VKRoomStatePresenter statePresenter ;
    private VkRoomAiPresenter aiPresenter ;
    private VKRoomUserPresenter userPresenter ;
    private VKRoomStarPresenter starPresenter ;
    private VKRoomHelpPresenter helpPresenter ;
    /**
     * Holds the room view itself (assigned in the constructor), returned by
     * getRoomCourseJsCbListener.
     */
    private CourseJsCbListener courseJsCbListener ;

    private RxTimerUtil rxTimerUtil;
    /**
     * Milliseconds elapsed since scheduledDateTime, so it grows over time; it is refreshed in
     * doNext only when the AI conditions hold and is zero before that.
     */
    private long remainTimer;
    /**
     * Minutes of class after which the AI dialog may appear, from getClassDuration; zero disables
     * the AI checks in doNext.
     */
    private int  firstTimeNote ;
    /**
     * Minutes after which the AI notice is made visible, from getClassTLDuration; zero also
     * disables the AI checks.
     */
    private int  finalTimeNote ;

    /**
     * Order matters: sub-presenters must exist before bindViews hands them views. Services are
     * attached only later in setRoomServiceManager.
     */
    public VKRoomPresenter(VKRoomView roomView, VKRaptorRoomActivity roomClassActivity) {

        this.roomView = roomView;
        this.roomClassActivity = roomClassActivity;
        this.courseJsCbListener = roomView;

        roomView.setPresenter(this);
        createPresenters();
        mAudioManager = (AudioManager) this.roomClassActivity.getSystemService(Context.AUDIO_SERVICE);
        bindViews();
    }

    /**
     * 绑定service 和 Presenter
     */
    private void bindServices() {

        // Called only from setRoomServiceManager and requires a non-null manager; the media
        // presenter receives two services, audio and video.
        chatPresenter.setChatService(roomServiceManager.getChatService());
        courseWarePresenter.setCourseWareService(roomServiceManager.getCourseWareService());
        mediaPresenter.setAudioService(roomServiceManager.getAudioService());
        mediaPresenter.setVideoService(roomServiceManager.getVideoService());
        statePresenter.setStateService(roomServiceManager.getStateService());
        userPresenter.setUserService(roomServiceManager.getUserService());
        starPresenter.setStarService(roomServiceManager.getStarService());
        helpPresenter.setHelpService(roomServiceManager.getHelpService());
        aiPresenter.setAiService(roomServiceManager.getAiService());
    }

    /**
     * 绑定view 给Presenter
     */
    private void bindViews() {
        starPresenter.setView(roomView.getStarView());
        chatPresenter.setView(roomView.getChatView());
        courseWarePresenter.setView(roomView.getCourseView());
        mediaPresenter.setView(roomView.getMediaView());
        helpPresenter.setView(roomView.getHelpView());
        statePresenter.setView(roomView.getLoadView());
        aiPresenter.setView(roomView.getAiNoticeView());

        // The room view can swap its star view, and this listener rebinds the star presenter to
        // each new one.
        roomView.setOnChangeStarViewListener(view -> {
            starPresenter.setView(view);
        });
    }

    /**
     * 创建Presenters
     */
    private void createPresenters() {

        chatPresenter = new VKRoomChatPresenter();
        chatPresenter.setRoomPresenter(this);

        courseWarePresenter = new VKRoomCourseWarePresenter();
        courseWarePresenter.setRoomPresenter(this);

        mediaPresenter = new VKRoomMediaPresenter();
        mediaPresenter.setRoomPresenter(this);

        statePresenter = new VKRoomStatePresenter();
        statePresenter.setRoomPresenter(this);

        userPresenter = new VKRoomUserPresenter();
        userPresenter.setRoomPresenter(this);

        starPresenter = new VKRoomStarPresenter();
        starPresenter.setRoomPresenter(this);

        helpPresenter = new VKRoomHelpPresenter();
        helpPresenter.setRoomPresenter(this);

        aiPresenter = new VkRoomAiPresenter();
        aiPresenter.setRoomPresenter(this);
    }

    /**
     * 上课时长是否已达到显示AI浮层的时间
     */
    private boolean isShouldShowAiDialog() {
        // Compares elapsed whole seconds with firstTimeNote minutes. With firstTimeNote 30,
        // remainTimer must reach 1,800,000 ms; 1,799,999 ms divides to 1799 s and gives false.
        return remainTimer / 1000 >= firstTimeNote * 60;
    }

    /**
     * 重置
     */
    private void resetRoom(){
        // Rebinds the state presenter from the load view set in bindViews to the reset view;
        // callers do this right before showing a reset loading.
        statePresenter.setView(roomView.getResetView());
    }

    /**
     * 切换线路时重置Loading
     */
    private void resetWhenSwitch(){

        // Same flow as reset but with the switch-specific reset loading. If the enter loading is
        // still up, it stays on that instead of moving to the reset view.
        if (roomServiceManager == null)
            return;

        if (roomView.isEnterLoadingShow()){
            statePresenter.showEnterLoading();
        }else {
            resetRoom();
            statePresenter.showResetLoadingForSwitch();
        }

        roomServiceManager.reset();
    }

    @Override
    public void bindAiView() {
        aiPresenter.setView(roomView.getAiNoticeView());
    }

    @Override
    public void breakAiRoom() {
        // Without an AI address nothing happens. While any loading view is up, setTalreNo is
        // called instead of showing the dialog. Otherwise the dialog is shown only once
        // firstTimeNote has elapsed and none is already open.
        if (TextUtils.isEmpty(aiPresenter.getAiUrl())) {
            return;
        }
        if (isShowLoadingView()) {
            aiPresenter.setTalreNo();
            return;
        }
        if (isShouldShowAiDialog() && !aiPresenter.getIsDialogShowing()) {
            aiPresenter.showAiDialog();
        }
    }

    public void cancelTimer() {
        if (rxTimerUtil != null) {
            rxTimerUtil.cancel();
        }
    }

    public void clear(){
        // Clears five of the eight sub-presenters; the state, user and AI presenters are not
        // cleared here.
        mediaPresenter.clear();
        courseWarePresenter.clear();
        helpPresenter.clear();
        chatPresenter.clear();
        starPresenter.clear();
    }

    @Override
    public void doNext() {

        // The countdown reaches the view, the courseware presenter and the activity on every tick,
        // whatever the AI settings.
        int time = VKScheduleTimeUtils.getCountdownTime(scheduledDateTime);
        roomView.onCountDownTime(time);
        courseWarePresenter.doNext();
        roomClassActivity.onCountDownTime(time);

        if (!TextUtils.isEmpty(aiPresenter.getAiUrl())) {
            // All three values must be non-zero; with firstTimeNote 0 the threshold check would be
            // true from the first tick.
            if (scheduledDateTime != 0 && firstTimeNote != 0 && finalTimeNote != 0) {
                // Shown according to the AI presenter's own flag, before remainTimer is refreshed
                // for this tick.
                if (aiPresenter.isShowDialog()) {
                    aiPresenter.showAiDialog();
                }
                // Negative before the scheduled start, which keeps isShouldShowAiDialog false
                // while firstTimeNote is positive.
                remainTimer = System.currentTimeMillis() - scheduledDateTime;
                if (isShouldShowAiDialog()) {
                    // Example with firstTimeNote 30 and finalTimeNote 45: at 40 minutes the notice
                    // is set hidden, and past 2700 s it becomes visible. Before 30 minutes,
                    // visibility is left unchanged.
                    roomView.setAiNoticeVisible(remainTimer / 1000 > finalTimeNote * 60);
                }
            }
        }
    }

    @Override
    public VkIRoomAiPresenter getAiPresenter() {
        return aiPresenter;
    }

    @Override
    public void enter() {

        // Requested before the checks, so it runs even when entry then fails.
        helpPresenter.getHelpList();

        // Checks run in order (permission, phone call, network); the first failure reports to the
        // state presenter and stops entry.
        if (!VKMessageUtils.checkPermission(roomClassActivity, true)) {
            statePresenter.onCheckEnterFail(roomClassActivity.getString(R.string.vk_loading_fail_permission));
            return;
        }

        if (!VKMessageUtils.checkTelCalling(roomClassActivity)) {
            statePresenter.onCheckEnterFail(roomClassActivity.getString(R.string.vk_loading_fail_tel));
            return;
        }

        // Off Wi-Fi, having no network shows notice 207, and mobile data shows 209 unless the
        // state presenter allows 4G.
        if (!NetworkUtils.getNetworkType(roomClassActivity).equals(NetworkType.NETWORK_WIFI)) {

            if (NetworkUtils.getNetworkType(roomClassActivity).equals(NetworkType.NETWORK_NO)) {
                statePresenter.showNoticeDialog(207);
                return;
            } else {
                if (!statePresenter.IsAllow4G()) {
                    statePresenter.showNoticeDialog(209);
                    return;
                }
            }
        }

        statePresenter.showEnterLoading();
        // roomServiceManager is not null-checked here, so setRoomServiceManager must have run
        // first.
        roomServiceManager.enter();
    }

    @Override
    public void exit() {
        if (roomServiceManager != null){
            roomServiceManager.exit();
        }
    }

    @Override
    public void   finishActivity() {

        if (roomClassActivity == null) {
            return;
        }
        // The AI presenter's jumpAiRoom runs before the activity is finished.
        aiPresenter.jumpAiRoom();
        roomClassActivity.finish();
    }

    @Override
    public Context getApplicationContext() {
        return roomClassActivity.getApplicationContext();
    }

    @Override
    public IVKRoomChatPresenter getChatPresenter() {
        return chatPresenter;
    }

    @Override
    public Context getContext() {
        return roomClassActivity;
    }

    @Override
    public IVKRoomCourseWarePresenter getCourseWarePresenter() {
        return courseWarePresenter;
    }

    @Override
    public VKIRoomHelpPresenter getHelpPresenter() {
        return helpPresenter;
    }

    @Override
    public IVKRoomMediaPresenter getMediaPresenter() {
        return mediaPresenter;
    }

    @Override
    public CourseJsCbListener getRoomCourseJsCbListener() {
        return courseJsCbListener;
    }

    @Override
    public VKIRoomView getRoomView() {
        return roomView;
    }

    @Override
    public VKIRoomStarPresenter getStarPresenter() {
        return starPresenter;
    }

    @Override
    public VKIRoomStatePresenter getStatePresenter() {
        return statePresenter;
    }

    @Override
    public VKIRoomUserPresenter getUserPresenter() {
        return userPresenter;
    }

    @Override
    public void initVolume() {
        // Raises the voice-call and music streams to 60% of their maximum when below it and never
        // lowers them. Example: max 15 gives target 9.0, so volume 7 is set to 9; max 7 gives 4.2,
        // set as 4. Flag 0 passes no flags.
        float curVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_VOICE_CALL);
        float targetVolume = (float) (mAudioManager.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL) * 0.6);
        if (curVolume < targetVolume) {
            mAudioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL, (int) targetVolume, 0);
        }
        curVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        targetVolume = (float) (mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC) * 0.6);
        if (curVolume < targetVolume) {
            mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, (int) targetVolume, 0);
        }
    }

    @Override
    public boolean isShowLoadingView() {
        // breakAiRoom uses this to hold the AI dialog back while either loading screen is visible.
        return roomView.isEnterLoadingShow() || roomView.isResetLoadingShow();
    }

    @Override
    public void onLineSwitchEvent(String event) {
        try {
            // optString returns an empty string for absent fields, so a missing type or newType
            // matches no branch; malformed JSON is only logged.
            JSONObject jsonObject = new JSONObject(event);
            String type = jsonObject.optString("type");
            String msg = jsonObject.optString("msg");
            String newType = jsonObject.optString("newType");

            // newType and type are checked independently, so one event can trigger both verifyExit
            // calls.
            if (newType.equalsIgnoreCase("forcequit")) {

                if (TextUtils.isEmpty(msg)) {
                    msg = "发现有违规言论！为维护健康的学习环境，系统即将关闭教室。如有疑问，请与fireman联系。";
                }

                statePresenter.verifyExit(204, msg);
            }

            if (type.equals("quit")) {

                if (TextUtils.isEmpty(msg)) {
                    msg = "为了给您提供更流畅的上课环境，请使用电脑进入教室。";
                }

                statePresenter.verifyExit(205, msg);

            } else if (type.equals("refresh")) {
                // A refresh re-enters loading and resets the services through resetWhenSwitch.
                resetWhenSwitch();
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void pause() {
        if (roomServiceManager != null){
            roomServiceManager.pause();
        }
    }

    @Override
    public void reset() {

        // Matches resetWhenSwitch except that it shows the general reset loading.
        if (roomServiceManager == null) {
            return;
        }

        if (roomView.isEnterLoadingShow()) {
            statePresenter.showEnterLoading();
        } else {
            resetRoom();
            statePresenter.showResetLoading();
        }

        roomServiceManager.reset();
    }

    @Override
    public void resume() {

        if (roomServiceManager == null)
            return;

        // Unlike enter, a failed permission check here returns without reporting anything, and
        // success forwards to resume rather than reset.
        if (!VKMessageUtils.checkPermission(roomClassActivity, true))
            return;

        if (roomView.isEnterLoadingShow()) {
            statePresenter.showEnterLoading();
        } else {
            resetRoom();
            statePresenter.showResetLoading();
        }

        roomServiceManager.resume();
    }

    @Override
    public void setAiUrl(String aiUrl) {
        // A null or empty address is ignored, leaving any earlier address in place.
        if (!TextUtils.isEmpty(aiUrl)) {
            aiPresenter.setAiUrl(aiUrl);
        }
    }

    @Override
    public void setRoomServiceManager(VKIRoomServiceManager vkClassServiceManager) {
        // Services are bound at once; a null manager would fail inside bindServices.
        this.roomServiceManager = vkClassServiceManager;
        bindServices();
    }

    @Override
    public void setScheduledDateTime(long scheduledDateTime) {
        // Each call passes the new time to startTimer, which calls interval again; zero leaves the
        // timer unstarted.
        this.scheduledDateTime = scheduledDateTime;
        startTimer();
    }

    @Override
    public void setTimeNote(RoomInvokeBean bean) {
        // Both values are minutes as used by the threshold checks; the bean and its data must be
        // non-null.
        firstTimeNote = bean.getData().getClassDuration();
        finalTimeNote = bean.getData().getClassTLDuration();
    }

    public void startTimer() {
        if (scheduledDateTime == 0) {
            return;
        }

        // The timer is created once and reused, so cancelTimer cancels the same instance; interval
        // gets 1000 with this presenter as callback, so each tick lands in doNext.
        if (rxTimerUtil == null) {
            rxTimerUtil = new RxTimerUtil(roomClassActivity);
        }
        rxTimerUtil.interval(1000, this);
    }
}
