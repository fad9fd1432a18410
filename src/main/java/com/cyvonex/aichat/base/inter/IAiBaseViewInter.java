/*
 * Lists what a chat screen's view must offer its presenter: switching between loading, list and
 * error states, adding, updating and removing ChatBean messages, button and energy text, voice
 * playback, and score popups for practice and exam results. It extends MVPBaseInter, so
 * implementations also meet that base MVP contract.
 */
package com.cyvonex.aichat.base.inter;

import com.melderio.cyvonex.engine.base.mvp.MVPBaseInter;
import com.cyvonex.aichat.base.bean.ChatBean;
import com.cyvonex.aichat.base.bean.ChatCommonBean;
import com.cyvonex.aichat.base.bean.exam.ExamStatusResponseBean;
import com.cyvonex.aichat.base.bean.practice.PracticeStatusResponseBean;
import com.cyvonex.zalrera.h5media.player.VoicePlayer;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import player.ChatCallback;

public interface IAiBaseViewInter extends MVPBaseInter {
    void showLoading();

    void showListView();

    void showErrorView();

    void updateMessage(ChatBean bean);

    void updateMatchTitle(boolean isMatching, boolean fromAi);

    /**
     * Both add methods take lists, so several messages can go in with one call.
     */
    void addFrontMessage(List<ChatBean> result);

    void addMessage(List<ChatBean> bean);

    void removeMessage(ChatBean bean);

    void resetBtnFun(int status);

    void updateBtnDescCount(CharSequence content);

    /**
     * These overloads differ in what else they pass with the bean: a from-AI flag, streamed text
     * with final and first-message flags, or a cover string with a speaking-question flag.
     */
    void updateMessage(ChatBean bean, boolean fromAi);

    void updateMessage(ChatBean bean, String content, boolean isFinal, boolean firstTextMessage);

    void updateMessage(ChatBean bean, String cover, boolean isSpeakingQuestion);


    void enableViewOnChatOver();

    void disableViewOnChatStart();

    void setViewOnChatRequestOver();

    /**
     * The callback form lets the caller follow playback; the other form takes no callback.
     */
    void playVoice(@NotNull ChatBean content, ChatCallback callback);

    void playVoice(@NotNull ChatBean content);

    VoicePlayer getVoicePlayer();

    void setTracePicData(ChatBean chatBean);

    void updateEnergyView(String energy);


    void setTitle(@Nullable ChatCommonBean.BasicInfoDTO bean);
    /**
     * Practice results arrive as PracticeStatusResponseBean entries, exam results as
     * ExamStatusResponseBean entries.
     */
    void showScorePopup(@NotNull ArrayList<PracticeStatusResponseBean> scoreInfoList);
    void showDkScorePopup(@NotNull ArrayList<ExamStatusResponseBean> score);
    void showScoreGuideView();
    void disableViewOnChatStart(boolean check);
    void dismissLoading();

}
