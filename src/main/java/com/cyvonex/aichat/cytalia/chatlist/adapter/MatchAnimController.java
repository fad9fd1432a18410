/*
 * Drives a 4-second "matching" animation for one chat item and then replaces that item with its
 * follow-up message. A linear 0→1 animator writes its fraction back into the ChatBean as
 * lottieProgress, so a re-bound item resumes where it stopped, and maps it to frames 1..120 of the
 * bound holder's animView. Past two thirds it reveals the partner's avatar and name and plays a
 * sound. At the end it pops the match view and, 400 ms later, has the presenter's view remove the
 * item and post the next message. The bean flags make each stage fire once per item. matchHolder
 * is assigned from outside and may be null.
 */
package com.cyvonex.aichat.cytalia.chatlist.adapter;

import android.animation.ValueAnimator;
import android.content.Context;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;

import com.cyvonex.aichat.base.bean.ChatBean;
import com.cyvonex.aichat.base.bean.ChatCommonBean;
import com.cyvonex.zalrera.aichat.R;
import com.cyvonex.zalrera.h5media.player.SoundUtils;

import io.reactivex.annotations.NonNull;

import app.chat.presenter.ChatPresenter2;
import app.ui.ViewAnimations;
import app.context.AppContext;
import app.util3.Logger;
import app.util4.ImageLoader;

public class MatchAnimController {
    public final SoundUtils soundUtils = new SoundUtils(AppContext.get());

    public final Context context;
    public final ChatPresenter2 host;
    public ChatBean currentChat;
    public ValueAnimator animator;

    public MatchAnimController(Context context, ChatPresenter2 host) {
        this.context = context;
        this.host = host;
    }

    public AiStudyPracticeAdapter.MatchAnimHolder matchHolder;

    /**
     * Shows the default picture and "Partner" unless isMatched is true and the presenter's current
     * bean has basicInfo. Does nothing once the activity is gone or while no holder is bound.
     */
    public void updateAiInfo(boolean isMatched) {
        if (host.isActivityGone()) return;

        if (matchHolder != null) {
            String aiAvatarLink = "";
            String aiName = "Partner";
            if (isMatched && host.getCurrentCommonBean() != null) {
                ChatCommonBean.BasicInfoDTO bean =
                    host.getCurrentCommonBean().basicInfo;
                if (bean != null) {
                    aiAvatarLink = bean.aiAvatarLink;
                    aiName = bean.aiName;
                }
            }
            ImageLoader.loadImageIfAlive(
                context, aiAvatarLink,
                matchHolder.aiPic,
                R.drawable.ai_exam_match_default_photo
            );
            matchHolder.aiUsername.setText(aiName);
        }
    }

    public void startMatch(@NonNull ChatBean data) {
        // Repeated binds of the same item are a no-op while its animation is still running; a
        // stopped animation resumes from the saved progress.
        if (data.isMatchStart && data == currentChat && animator != null && animator.isRunning()) return;
        data.isMatchStart = true;

        // The previous animator is cancelled before being replaced, so its listener, which holds
        // the earlier bean, stops writing progress.
        if (animator != null) {
            animator.cancel();
        }
        currentChat = data;

        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(4000);
        // Resumes from the saved fraction: a lottieProgress of 0.5 starts the 4000 ms run at 2000
        // ms.
        animator.setCurrentFraction(data.lottieProgress);
        animator.setInterpolator(new LinearInterpolator());
        animator.removeAllUpdateListeners();
        animator.addUpdateListener((updatedAnimator) -> onAnimationUpdate(data, updatedAnimator));
        animator.start();
    }

    private void onAnimationUpdate(ChatBean data, ValueAnimator valueAnim) {
        float animatedFraction = valueAnim.getAnimatedFraction();

        Logger.debug("AiPracticeAdapter","animatedFraction:" + animatedFraction);

        data.lottieProgress = animatedFraction;

        // Maps the fraction onto 120 frames, e.g. 0.25 gives frame 30; frame 0 is shown as 1.
        int frame = (int) (animatedFraction * 120);
        if(matchHolder != null) matchHolder.animView.setFrame((frame == 0) ? 1 : frame);

        // Crossed after about 2667 ms of the 4000. The bean flag limits the reveal and the sound
        // to once per item, even when the animation is restarted.
        if ( animatedFraction > 2f / 3 && !data.isMatchSuccessOver) {
            data.isMatchSuccessOver = true;
            updateAiInfo(true);
            soundUtils.loadSound(R.raw.ai_exam_match);
        }

        if (animatedFraction == 1 && !currentChat.isMatchOver) {
            currentChat.isMatchOver = true;
            if (matchHolder != null) {
                View matchView = matchHolder.matchParent;
                // scale around the view's center
                matchView.setPivotX(matchView.getWidth() / 2.0F);
                matchView.setPivotY(matchView.getHeight() / 2.0F);
                ViewAnimations.scaleStart(matchView, 200, 0, 1, 0)
                    .setInterpolator(new DecelerateInterpolator());
            }
            // The 400 ms delay gives the 200 ms pop time to finish before the match item is
            // removed and its nextMessage is posted.
            host.getMainHandler().postDelayed(
                () -> onMatchFinished(data), 400
            );
        }
    }

    private void onMatchFinished(ChatBean data) {
        host.getView().updateMatchTitle(
            true, false
        );
        host.getView().removeMessage(data);
        host.postMessage(data.nextMessage);
    }

    /**
     * The bean keeps its progress and flags, so a later startMatch on the same item resumes rather
     * than restarts.
     */
    public void stopMatch() {
        soundUtils.release();
        if (animator != null) animator.cancel();
    }
}
