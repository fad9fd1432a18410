/*
 * Base class for players that plug into the platform MediaController through MediaPlayerControl
 * and add lifecycle, chat and course hooks. Subclasses report events through the notify methods,
 * which pass them to one listener per kind; each setter replaces the earlier listener. Auth-check,
 * play and pause notifications skip an unset listener. Prepare, chat, completion, seek, progress
 * and error notifications call their listener directly, so those listeners must be set before a
 * subclass fires them.
 */
package com.cyvonex.app.playback.iinterface;

import android.widget.MediaController;

import com.cyvonex.app.playback.db.RecordDBControl;
import com.cyvonex.app.playback.view.data.ChatItem;

import java.util.List;
import java.util.Map;

/**
 * 定义播放器接口
 */
public abstract class AbstractPlaybackPlayer implements MediaController.MediaPlayerControl {

    /**
     * Receives a stored RecordDBControl entry; how its fields are used is left to the subclass.
     */
    public abstract void initAndStartPlay(RecordDBControl.RecordEntry entry);

    public void setOnPreparedListener(OnPreparedListener l) {
        this.mOnPreparedListener = l;
    }

    public void setOnCompletionListener(OnCompletionListener l) {
        this.mPlayCompletionListener = l;
    }

    /**
     * Despite the setter's name, this stores the listener that notifyAuthChecked fires.
     */
    public void setOnStartPlayListener(OnAuthCheckListener l) {
        this.onAuthCheckListener = l;
    }

    public void setOnChatBoxUpdateListener(OnChatBoxUpdateListener l) {
        mChatBoxUpdateListener = l;
    }

    public void setOnPlayStatusListener(OnPlayStatusListener l) {
        this.mPlayStatusListener = l;
    }

    public void setOnErrorListener(OnErrorListener l) {
        this.mPlayerErrorListener = l;
    }

    public void notifyAuthChecked() {
        if (onAuthCheckListener != null) {
            onAuthCheckListener.onAuthChecked();
        }
    }
    public void notifyPrepare() {
        mOnPreparedListener.onPrepared();
    }

    public void notifyChatUpdate(List<ChatItem> chatItems) {
        mChatBoxUpdateListener.onChatBoxUpdateListener(chatItems);
    }

    public void notifyCompletion(){
        mPlayCompletionListener.onCompletion();
    }

    public abstract void run(Map<String, String> parms);

    public void notifyPlay() {
        if (mPlayStatusListener != null) {
            mPlayStatusListener.onPlay();
        }
    }
    public void notifyPause() {
        if (mPlayStatusListener != null) {
            mPlayStatusListener.onPause();
        }
    }
    public void notifySeekStart(int progress) {
        mPlayStatusListener.onSeekStart(progress);
    }
    public void notifySeekComplete() {
        mPlayStatusListener.onSeekComplete();
    }
    /**
     * The third argument reaches the listener's totalStartTime parameter.
     */
    public void notifyPlayProgress(long time, long total, long startTime) {
        mPlayStatusListener.onPlayProgress(time,total,startTime);
    }

    public void notifyError(int what, int extra) {
        mPlayerErrorListener.onError(what,extra);
    }

    public abstract void onPause();
    public abstract void onResume();
    public abstract void onStop();
    public abstract void release();
    public abstract void exit();

    public abstract long getRealTime(long startTime);
    public abstract long getTotalStartTime();

    private OnPreparedListener mOnPreparedListener;
    private OnCompletionListener mPlayCompletionListener;
    private OnAuthCheckListener onAuthCheckListener ;
    private OnChatBoxUpdateListener mChatBoxUpdateListener;
    private OnPlayStatusListener mPlayStatusListener;
    private OnErrorListener mPlayerErrorListener;
    public OnCourseJSCallBack onCourseJSCallBack;

    public void setOnCourseJSCallBack (OnCourseJSCallBack l) {
        onCourseJSCallBack = l;
    }
    /**
     * Does nothing here, so it has an effect only when a subclass overrides it.
     */
    public void setIsSeek(boolean isSeek) {

    }
    public abstract void onCourseWareRefreshClick();

    public interface OnCompletionListener {
        public void onCompletion();
    }

    public interface OnPreparedListener {
        public void onPrepared();
    }

    public interface OnAuthCheckListener {
        public void onAuthChecked();
    }

    public interface OnCourseJSCallBack {
        public void onPlaybackTypeChange(String className);
        public void onVideoLocationChange(String location);
    }

    public interface OnChatBoxUpdateListener {
        public void onChatBoxUpdateListener(List<ChatItem> chatItems);
    }

    public interface OnPlayStatusListener {
        public void onPlay();
        public void onPause();
        public void onSeekStart(int progress);
        public void onSeekComplete();
        public void onPlayProgress(long time, long total, long totalStartTime);
    }

    public interface OnErrorListener {
        /**
         * notifyError ignores the boolean this returns.
         */
        public boolean onError(int what, int extra);
    }
}
