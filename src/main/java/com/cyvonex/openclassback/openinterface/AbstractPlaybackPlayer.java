/*
 * Base class for playback engines that also act as an Android MediaController control. Subclasses
 * implement the lifecycle (run, initAndStartPlay, onPause, onResume, onStop, release, exit) and
 * report events by calling the notify methods. Those methods forward each event to the one
 * listener the UI registered through the matching setter. None of the notify methods checks for
 * null, so the matching setter must be called before a subclass fires that event, or a
 * NullPointerException is thrown.
 */
package com.cyvonex.openclassback.openinterface;

import android.widget.MediaController;

import com.cyvonex.openclassback.db.RecordDBControl;
import com.cyvonex.openclassback.module.ChatItem;
import com.cyvonex.playbacksdk.model.MediaInfo;

import java.util.List;
import java.util.Map;

public abstract class AbstractPlaybackPlayer implements MediaController.MediaPlayerControl {

    /**
     * Each slot holds a single listener, and calling its setter again replaces the previous one.
     */
    private OnPlayStatusListener mPlayStatusListener;
    private OnCompletionListener mPlayCompletionListener;
    private OnPreparedListener mOnPreparedListener;
    private OnChatBoxUpdateListener mChatBoxUpdateListener;
    private OnMicInfoUpdateListener mMicInfoUpdateListener;
    private OnErrorListener mPlayerErrorListener;
    private OnAuthCheckListener onAuthCheckListener;

    public abstract void run(Map<String, String> paramsMap);

    public abstract void initAndStartPlay(RecordDBControl.RecordInfo recordInfo);

    public abstract long getTotalStartTime();

    public abstract void onCourseWareRefreshClick();

    public abstract long getRealTime(long stampTime);

    public abstract void onPause();

    public abstract void onResume();

    public abstract void onStop();

    public abstract void release();

    public abstract void exit();

    public void setOnPlayStatusListener(OnPlayStatusListener listener) {
        mPlayStatusListener = listener;
    }

    public void setOnCompletionListener(OnCompletionListener listener) {
        mPlayCompletionListener = listener;
    }

    public void setOnPreparedListener(OnPreparedListener listener) {
        mOnPreparedListener = listener;
    }

    public void setOnChatBoxUpdateListener(OnChatBoxUpdateListener listener) {
        mChatBoxUpdateListener = listener;
    }

    /**
     * Its name is kept as is; it fills the slot that notifyMicInfoUpdate uses.
     */
    public void setOnMicInfoUpdateListenerr(OnMicInfoUpdateListener listener) {
        mMicInfoUpdateListener = listener;
    }

    /**
     * This setter stores the auth-check listener, which notifyAuthChecked later calls.
     */
    public void setOnStartPlayListener(OnAuthCheckListener listener) {
        onAuthCheckListener = listener;
    }

    public void setOnErrorListener(OnErrorListener listener) {
        mPlayerErrorListener = listener;
    }

    public void notifyPlay() {
        mPlayStatusListener.onPlay();
    }

    public void notifyPause() {
        mPlayStatusListener.onPause();
    }

    public void notifySeekStart(int duration) {
        mPlayStatusListener.onSeekStart(duration);
    }

    public void notifySeekComplete() {
        mPlayStatusListener.onSeekComplete();
    }

    /**
     * All three values reach the listener unchanged, with no scaling or clamping.
     */
    public void notifyPlayProgress(long currentPosition, long totalDuration, long currentDisplayMillis) {
        mPlayStatusListener.onPlayProgress(currentPosition, totalDuration, currentDisplayMillis);
    }

    public void notifyPrepare() {
        mOnPreparedListener.onPrepared();
    }

    public void notifyMicInfoUpdate(List<MediaInfo.MicInfoBean> micIds) {
        mMicInfoUpdateListener.OnMicInfoUpdateListener(micIds);
    }

    public void notifyChatUpdate(List<ChatItem> datas) {
        mChatBoxUpdateListener.onChatBoxUpdateListener(datas);
    }

    public void notifyCompletion() {
        mPlayCompletionListener.onCompletion();
    }

    /**
     * The boolean that the listener returns is discarded.
     */
    public void notifyError(int what, int extra) {
        mPlayerErrorListener.onError(what, extra);
    }

    public void notifyAuthChecked() {
        onAuthCheckListener.onAuthChecked();
    }

    public interface OnAuthCheckListener{
        void onAuthChecked();
    }

    public interface OnCompletionListener {
        void onCompletion();
    }

    public interface OnErrorListener {
        boolean onError(int what, int extra);
    }

    public interface OnPreparedListener {
        void onPrepared();
    }

    public interface OnPlayStatusListener {
        void onPlay();

        void onPause();

        void onSeekStart(int duration);

        void onSeekComplete();

        void onPlayProgress(long currentPosition, long totalDuration, long currentDisplayMillis);
    }

    public interface OnMicInfoUpdateListener {
        void OnMicInfoUpdateListener(List<MediaInfo.MicInfoBean> micId);
    }

    public interface OnChatBoxUpdateListener {
        void onChatBoxUpdateListener(List<ChatItem> result);
    }
}
