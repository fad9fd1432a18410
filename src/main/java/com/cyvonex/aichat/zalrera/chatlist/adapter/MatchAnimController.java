/*
 * Drives the timed match animation in the chat list. startMatch runs a 4-second linear
 * ValueAnimator whose fraction is stored on the ChatBean and mirrored onto the bound holder's
 * Lottie view. At two-thirds of the run it reveals the matched AI's avatar and name and plays a
 * sound. At the end it scales the card out, then removes the message and posts the bean's next
 * message through the presenter. The holder is assigned from outside and may be null, so every
 * view update checks it, while progress keeps being recorded on the bean.
 */
package com.cyvonex.aichat.zalrera.chatlist.adapter;

import android.animation.ValueAnimator;
import android.content.Context;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;

import com.cyvonex.aichat.base.bean.ChatBean;
import com.cyvonex.aichat.base.bean.ChatCommonBean;
import com.cyvonex.zalrera.aichat.R;
import com.cyvonex.zalrera.h5media.player.SoundUtils;

import io.reactivex.annotations.NonNull;

import app.chat.presenter.ChatPresenter2;

import app.util4.ImageLoader;

import app.context.AppContext;

import app.ui.ViewAnimations;

/**
 * description : 匹配动画控制器
 *
 */
public class MatchAnimController {
    public final Context context;
    public final ChatPresenter2 chatController;
    public final SoundUtils soundUtils = new SoundUtils(AppContext.get());
    /**
     * Only one animator runs per controller; starting a match for another bean cancels the
     * previous one.
     */
    public ValueAnimator matchAnimator;

    /**
     * Set by the adapter when a match card is bound; null means progress is stored on the bean
     * without touching any view.
     */
    public DKChatBaseAdapter.MatchAnimHolder matchHolder;
    public ChatBean currentBean;

    public MatchAnimController(Context context, ChatPresenter2 chatController) {
        this.context = context;
        this.chatController = chatController;
    }

    /**
     * isMatchStart guards against restarts while the bean's animation is still running when a
     * recycled holder rebinds the same message; a stopped one resumes from the stored lottieProgress.
     */
    public void startMatch(@NonNull ChatBean bean) {
        if (bean.isMatchStart && bean == currentBean && matchAnimator != null && matchAnimator.isRunning()) {
            return;
        }
        bean.isMatchStart = true;
        if (matchAnimator != null) {
            matchAnimator.cancel();
        }
        currentBean = bean;
        // A new animator is built on each start so that its fraction begins at the bean's saved
        // progress rather than at zero.
        matchAnimator = ValueAnimator.ofFloat(0, 1);
        matchAnimator.setDuration(4000);
        matchAnimator.setCurrentFraction(bean.lottieProgress);
        matchAnimator.setInterpolator(new LinearInterpolator());
        // The animator is new, so this leaves only the listener added below, which captures this
        // call's bean.
        matchAnimator.removeAllUpdateListeners();
        matchAnimator.addUpdateListener((ValueAnimator animation) -> onMatchProgress(bean, animation));
        matchAnimator.start();
    }

    /**
     * 释放资源
     */
    public void release() {
        soundUtils.release();
        if (matchAnimator != null) {
            matchAnimator.cancel();
        }
    }

    private void finishMatch(ChatBean bean) {
        //隐藏匹配动画
        chatController.getView().updateMatchTitle(true, false);
        chatController.getView().removeMessage(bean);
        chatController.postMessage(bean.nextMessage);
    }

    private void onMatchProgress(ChatBean bean, ValueAnimator animation) {
        //这个monitor主要记录 lottie的播放进度
        float value = animation.getAnimatedFraction();
        bean.lottieProgress = value;
        // Maps the fraction onto frames 0 to 120, for example 0.5 gives frame 60. Frame 0 is shown
        // as frame 1.
        int frameIndex = (int) (value * 120);
        if (matchHolder != null) {
            matchHolder.animationView.setFrame(frameIndex == 0 ? 1 : frameIndex);
        }
        // The reveal fires once per bean, about 2667 ms into the 4000 ms run. The flag stops a
        // resumed animation from playing the sound again.
        if (value > (2.0f / 3.0f) && !bean.isMatchSuccessOver) {
            bean.isMatchSuccessOver = true;
            updateAiInfo(true);
            soundUtils.loadSound(R.raw.ai_exam_match);

        }
        // With the linear interpolator the fraction reaches exactly 1 on the final frame, and the
        // isMatchOver flag stops the end sequence from running twice.
        if (value == 1) {
            if (currentBean.isMatchOver) {
                return;
            }
            currentBean.isMatchOver = true;
            if (matchHolder != null) {
                ViewAnimations.scaleStart(matchHolder.parentView, 200, 0, 1, 0).setInterpolator(new DecelerateInterpolator());
            }
            // The 400 ms delay lets the 200 ms scale-out finish before the message is removed and
            // the next one is posted.
            chatController.getMainHandler().postDelayed(() -> finishMatch(bean), 400);
        }
    }

    public void updateAiInfo(boolean isMatchSuccess) {
        // Skips view updates once the activity has gone, because the callback can still arrive
        // from the running animator.
        if (chatController.isActivityGone()) {
            return;
        }
        if (matchHolder != null) {
            // These defaults stay in place when the match has not yet succeeded or the presenter
            // has no basic info, so the card shows the placeholder photo and a generic name.
            String avatarUrl = "";
            String name = "Partner";
            final ChatCommonBean.BasicInfoDTO basicInfo;
            if (isMatchSuccess && chatController.getCurrentCommonBean() != null
                    && (basicInfo = chatController.getCurrentCommonBean().basicInfo) != null) {
                avatarUrl = basicInfo.aiAvatarLink;
                name = basicInfo.aiName;
            }
            ImageLoader.loadImageIfAlive(context, avatarUrl, matchHolder.aiPicView, R.drawable.ai_exam_match_default_photo);
            matchHolder.aiNameView.setText(name);
        }
    }

}
