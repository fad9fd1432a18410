/*
 * Drives the AI room prompt: showAiDialog runs a countdown dialog whose button label steps from 5s
 * down to 0s, and the user can close it, tap through, or let it run out. Tapping through or timing
 * out sets the routing flag and exits the room through the room presenter, so a later jumpAiRoom
 * call navigates to the stored AI URL. Context, loading state, exit, reset and finish all delegate
 * to the room presenter, so setRoomPresenter must be called before any of them. Two flags track
 * whether the dialog is showing now and whether it has already been shown once.
 */
package cn.com.cyvonex.lightning.Services.airoom.presenter;

import android.content.Context;
import android.text.TextUtils;

import cn.com.cyvonex.lightning.Presenter.VKBasePresenter;
import cn.com.cyvonex.lightning.Presenter.VKIRoomPresenter;
import cn.com.cyvonex.lightning.R;
import cn.com.cyvonex.lightning.Services.airoom.service.VkIRoomAiService;
import cn.com.cyvonex.lightning.Services.airoom.view.VkIRoomAiNoticeView;
import cn.com.cyvonex.lightning.datastatis.DataStatisHelper;
import cn.com.cyvonex.lightning.utils.DisplayUtils;

import com.cn.cyvonex.vkmessage.utils.VKMessageBaseActivity;
import com.cn.cyvonex.vkmessage.utils.VKMessageClickCallBack;
import com.cn.cyvonex.vkmessage.utils.VKMessageUtils;
import com.cn.cyvonex.vkmessage.utils.VKMessageView;

import reactive.EventStream;

import io.reactivex.disposables.Disposable;

import schedulers.MainScheduler;

import java.util.concurrent.TimeUnit;

import com.cyvonex.android.router.Router;

/**
 * 点击AI房间进入房间，AI服务
 */
public class VkRoomAiPresenter extends VKBasePresenter implements VkIRoomAiPresenter {


    private VkIRoomAiService vkAiService;
    private String mAiRouterUrl;
    private VkIRoomAiNoticeView aiNoticeView;
    /**
     * Handle of the running countdown, or null when none has started. cancelTimer, the close
     * button and the automatic end dispose it.
     */
    private Disposable countdownDisposable;
    //要不要跳转AI
    private boolean isNeedRouterAiClass;
    /**
     * Set once showAiDialog gets past its context check; after that isShowDialog stays false, so
     * the dialog is offered only once.
     */
    private boolean isDialogShowed;
    /**
     * Only ever turned true, by setTalreNo, and isShowDialog requires it.
     */
    private boolean isTalreNo;
    /**
     * True from showAiDialog until cancelTimer or the close button clears it.
     */
    private boolean isDialogShowing;
    private VKIRoomPresenter vkRoomPresenter;

    /**
     * Hides dialog 212 only when the context is a VKMessageBaseActivity that has a message view;
     * otherwise nothing happens.
     */
    private void setDialogHide() {
        if (getContext() instanceof VKMessageBaseActivity) {

            VKMessageView messageView = ((VKMessageBaseActivity) getContext()).getMessageView();
            if (messageView != null) {
                messageView.hideDialog(212);
            }
        }
    }
    @Override
    public void cancelTimer() {
        // The flag is cleared and the dialog hidden even when no countdown is running; disposal is
        // skipped when the handle is null.
        isDialogShowing = false;
        setDialogHide();
        if (countdownDisposable != null) {
            countdownDisposable.dispose();
            countdownDisposable = null;
        }
    }
    @Override
    public void exit() {
        // This and the other delegating methods dereference vkRoomPresenter without a check, so
        // setRoomPresenter must have run first.
        vkRoomPresenter.exit();
    }
    @Override
    public void finishActivity(){
        vkRoomPresenter.finishActivity();
    }
    @Override
    public String getAiUrl() {
        return mAiRouterUrl;
    }
    @Override
    public Context getApplicationContext() {
        return vkRoomPresenter.getApplicationContext();
    }
    @Override
    public Context getContext() {
        return vkRoomPresenter.getContext();
    }
    @Override
    public boolean getIsDialogShowing() {
        return isDialogShowing;
    }
    public boolean isShowDialog() {
        // Example: after setTalreNo, before any dialog, and with no loading view shown, this
        // returns true; once showAiDialog has set isDialogShowed it returns false.
        return isTalreNo && !isDialogShowed && !isShowLoadingView();
    }
    @Override
    public boolean isShowLoadingView() {
        return vkRoomPresenter.isShowLoadingView();
    }
    @Override
    public void jumpAiRoom() {
        if (getContext() == null || !DisplayUtils.isActiveActivity(getContext())) {
            return;
        }
        // Navigation needs both a non-empty URL from setAiUrl and the routing flag. The dialog's
        // go button, the countdown end and the notice view's button all set that flag to true.
        if(!TextUtils.isEmpty(mAiRouterUrl)&&isNeedRouterAiClass){
            Router.getInstance().build(mAiRouterUrl).navigation(getContext());
        }
    }

    @Override
    public void reset() {
        vkRoomPresenter.reset();
    }

    @Override
    public void setAiService(VkIRoomAiService vkRoomAiService) {
        this.vkAiService = vkRoomAiService;
    }

    @Override
    public void setAiUrl(String mAiRouterUrl) {
        this.mAiRouterUrl = mAiRouterUrl;
    }

    public void setTalreNo() {
        if (!isTalreNo) {
            isTalreNo = true;
        }
    }
    @Override
    public void setIsNeedRouterAiClass(boolean isNeedRouterAiClass) {
        this.isNeedRouterAiClass = isNeedRouterAiClass;
    }

    @Override
    public void setRoomPresenter(VKIRoomPresenter vkIRoomPresenter) {
        this.vkRoomPresenter = vkIRoomPresenter;
    }

    @Override
    public void setView(VkIRoomAiNoticeView vkIRoomAiNoticeView) {
        // A null view is ignored, which leaves any previously set view in place.
        if (vkIRoomAiNoticeView == null) {
            return;
        }
        this.aiNoticeView = vkIRoomAiNoticeView;
        // Links back so the view's enter button can call this presenter.
        vkIRoomAiNoticeView.setPresenter(this);
    }
    @Override
    public void showAiDialog() {
        if (getContext() == null) {
            return;
        }
        // Marked as showing before the countdown starts, so getIsDialogShowing is true for the
        // whole countdown.
        isDialogShowing = true;

        DataStatisHelper.trackAiNotice();
        // Tick values 0 to 5 map to labels 5s down to 0s. Each tick calls the dialog helper for
        // dialog 212 with the new label, and tick 5 ends the countdown.
        countdownDisposable =
                EventStream.intervalRange(0L, 6L, 0L, 1L, TimeUnit.SECONDS)
                        .observeOn(MainScheduler.get())
                        .doOnNext(aLong -> {
                            String countDownTime = "去上课 (" + (5L - aLong) + "s)";

                            // The title is read from resources and a new callback object is built
                            // on every tick.
                            VKMessageUtils.showRefreshNoticeDialog(vkRoomPresenter.getContext(), 212, true, "", countDownTime, getContext().getResources().getString(R.string.vk_dialog_ai_notice), new VKMessageClickCallBack() {
                                @Override
                                public void OnclickClose() {
                                    DataStatisHelper.trackAiNoticeClose();

                                    if (countdownDisposable != null) {
                                        countdownDisposable.dispose();
                                    }
                                    // Closing stops the countdown and clears the showing flag, but
                                    // neither sets the routing flag nor exits.
                                    countdownDisposable = null;
                                    isDialogShowing = false;
                                }

                                @Override
                                public void OnclickRight() {
                                    DataStatisHelper.trackAiGoClassClick();

                                    if (countdownDisposable != null) {
                                        countdownDisposable.dispose();
                                    }

                                    // The flag is set before exit, so routing to the AI class is
                                    // already enabled when the room is left.
                                    setIsNeedRouterAiClass(true);
                                    //点击去上课按钮-退出房间
                                    exit();

                                }

                                @Override
                                public void OnclickLift() {

                                }
                            });
                            // Reached on tick 5, when the label reads 0s. The dialog is hidden and
                            // the stream disposed before exiting, with the same flag and exit as
                            // tapping through.
                            if (5L - aLong == 0L) {
                                DataStatisHelper.trackAiAutoClassClick();

                                setDialogHide();
                                countdownDisposable.dispose();
                                countdownDisposable = null;

                                //倒计时结束，默认退出房间
                                setIsNeedRouterAiClass(true);
                                exit();
                            }
                        })
                        .subscribe();
        // Set after subscribing, so isShowDialog turns false once this method has run past the
        // null-context check.
        isDialogShowed = true;
    }
}
