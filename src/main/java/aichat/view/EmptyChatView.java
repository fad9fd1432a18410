/*
 * Implements the AI chat view interface with bodies that do nothing, so a presenter can be given a
 * view that shows, stores and plays nothing. Every void method ignores its arguments, and the only
 * method that returns a value, getVoicePlayer, returns null.
 */
package aichat.view;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cyvonex.aichat.base.bean.ChatBean;
import com.cyvonex.aichat.base.bean.ChatCommonBean;
import com.cyvonex.aichat.base.bean.exam.ExamStatusResponseBean;
import com.cyvonex.aichat.base.bean.practice.PracticeStatusResponseBean;
import com.cyvonex.aichat.base.inter.IAiBaseViewInter;
import com.cyvonex.zalrera.h5media.player.VoicePlayer;

import player.ChatCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds no state. Each call returns at once, so call order does not matter and repeated calls have
 * no effect.
 */
public class EmptyChatView implements IAiBaseViewInter {
    @Override
    public void showLoading() {

    }

    @Override
    public void dismissLoading() {

    }

    @Override
    public void showErrorView() {

    }

    @Override
    public void showListView() {

    }

    @Override
    public void showScoreGuideView() {

    }

    @Override
    public void setTitle(@Nullable ChatCommonBean.BasicInfoDTO basicInfoDTO) {

    }

    @Override
    public void resetBtnFun(int type) {

    }

    @Override
    public void disableViewOnChatStart() {

    }

    @Override
    public void disableViewOnChatStart(boolean isMatch) {

    }

    @Override
    public void setViewOnChatRequestOver() {

    }

    @Override
    public void enableViewOnChatOver() {

    }

    @Override
    public void addMessage(List<ChatBean> list) {

    }

    @Override
    public void addFrontMessage(List<ChatBean> list) {

    }

    @Override
    public void updateMessage(ChatBean chatBean) {

    }

    @Override
    public void updateMessage(ChatBean chatBean, String str, boolean changeId) {

    }

    @Override
    public void updateMessage(ChatBean chatBean, boolean clearList) {

    }

    @Override
    public void removeMessage(@NonNull ChatBean chatBean) {

    }

    @Override
    public void updateBtnDescCount(CharSequence countStr) {

    }

    @Override
    public void updateEnergyView(String content) {

    }

    @Override
    public void setTracePicData(ChatBean chatBean) {

    }

    /**
     * Null here means no voice player exists, so code that gets the player from this view has to
     * check for null before using it.
     */
    @Override
    public VoicePlayer getVoicePlayer() {
        return null;
    }

    @Override
    public void playVoice(@NonNull ChatBean chatBean, ChatCallback chatCallback) {

    }

    /**
     * The practice score list is dropped and no popup appears.
     */
    @Override
    public void showScorePopup(@NonNull ArrayList<PracticeStatusResponseBean> list) {

    }

    /**
     * The exam score list is dropped as well.
     */
    @Override
    public void showDkScorePopup(@NonNull ArrayList<ExamStatusResponseBean> list) {

    }

    /**
     * Neither the index change nor the refresh flag has any effect.
     */
    @Override
    public void updateMessage(ChatBean chatBean, String str, boolean changeIndex, boolean refresh) {

    }

    @Override
    public void playVoice(@NonNull ChatBean chatBean) {

    }

    @Override
    public void updateMatchTitle(boolean isMatching, boolean showMore) {

    }
}
