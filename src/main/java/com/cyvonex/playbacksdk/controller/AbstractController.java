/*
 * Base for playback control views that pairs a view with a MediaPlayerControl. Its player methods
 * delegate to the player given by setMediaPlayer, so that must be set before show, start or any
 * query; hasPlayer reports whether it is. A Handler drives two messages. A progress tick calls
 * onProgress every 500 ms while it runs, and show(timeout) schedules a delayed hide. onStart and
 * show begin the tick, and onPause and hide stop it.
 */
package com.cyvonex.playbacksdk.controller;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.MediaController;

import androidx.annotation.RequiresApi;

import com.cyvonex.playbacksdk.proguard.IKeep;

import ijkplayer.media.widget.IMediaController;

import java.lang.ref.SoftReference;

/**
 * 自定义controller应该继承此类
 */
public abstract class AbstractController<T extends View> implements IMediaController,
        MediaController.MediaPlayerControl, IKeep{

    /**
     * Holds the controller only through a SoftReference, so a queued message does not keep it
     * reachable; once the reference is cleared, messages are dropped.
     */
    public static class ControllerHandler extends Handler{
        public SoftReference<AbstractController> controllerRef;
        @Override
        public void handleMessage(Message msg) {
            AbstractController controller = controllerRef.get();
            if (controller==null) return;
            // A subclass that returns true consumes the message entirely; consuming
            // MSG_UPDATE_PROGRESS also ends the tick loop, because it is rescheduled only below.
            if (controller.handleChildMessage(msg)) return;
            switch (msg.what) {
                case MSG_UPDATE_PROGRESS:
                    controller.onProgress();
                    // Rescheduling after each tick makes a 500 ms loop that lasts until
                    // stopUpdateProgress removes the pending message.
                    controller.startUpdateProgress();
                    break;
                case MSG_SHOW_DELAYED:
                    controller.hide();
                    break;
            }
        }

        private ControllerHandler(AbstractController controller) {
            controllerRef = new SoftReference<>(controller);
        }
    }

    /**
     * Built with the no-argument Handler constructor, so it binds to the looper of the thread that
     * constructs the controller.
     */
    private ControllerHandler handler = new ControllerHandler(this);

    private String tag = this.getClass().getSimpleName();
    private static final int MSG_UPDATE_PROGRESS = 100;
    private static final int MSG_SHOW_DELAYED = 101;

    private MediaController.MediaPlayerControl mediaPlayer;

    public T controllerView;
    private String name;

    public AbstractController(T view) {
        controllerView = view;
        // initView runs inside the superclass constructor, before subclass field initializers, so
        // it must not rely on subclass fields.
        initView(view);
    }

    public abstract void initView(T view);

    private void startUpdateProgress() {
        // Removing any pending tick first keeps at most one update queued, so repeated calls do
        // not speed up the loop.
        stopUpdateProgress();
        handler.sendEmptyMessageDelayed(MSG_UPDATE_PROGRESS, 500);
    }

    public abstract void onProgress();

    private void stopUpdateProgress(){
        handler.removeMessages(MSG_UPDATE_PROGRESS);
    }

    /**
     * Hook for subclasses to handle their own message codes; the default consumes nothing.
     */
    public boolean handleChildMessage(Message msg) {
        return false;
    }

    public boolean hasPlayer(){
        return mediaPlayer!=null;
    }

    public void onStart(){
        startUpdateProgress();
    }

    public void onPause(){
        stopUpdateProgress();
    }

    public AbstractController setName(String name) {
        this.name = name;
        return this;
    }

    @Override
    public void setMediaPlayer(MediaController.MediaPlayerControl player) {
        mediaPlayer = player;
    }

    @Override
    public void setEnabled(boolean enabled) {
    }

    @Override
    public void setAnchorView(View view) {
    }

    @Override
    public void show(int timeout) {
        show();
        // The timeout is in milliseconds, so show(3000) hides the view three seconds later.
        handler.sendEmptyMessageDelayed(MSG_SHOW_DELAYED, timeout);
    }

    @Override
    public void show() {
        // Progress ticks start only when the player reports playing, which needs a player already
        // set.
        if (isPlaying()) startUpdateProgress();
        controllerView.setVisibility(View.VISIBLE);
    }
    @Override
    public void showOnce(View view){}

    @Override
    public void hide() {
        stopUpdateProgress();
        controllerView.setVisibility(View.GONE);
    }

    @Override
    public boolean isShowing() {
        return controllerView.getVisibility() == View.VISIBLE;
    }

    @Override
    public void start() {
        mediaPlayer.start();
    }

    @Override
    public void pause() {
        mediaPlayer.pause();
    }

    @Override
    public boolean canPause() {
        return mediaPlayer.canPause();
    }

    @Override
    public boolean canSeekBackward() {
        return mediaPlayer.canSeekBackward();
    }

    @Override
    public boolean canSeekForward() {
        return mediaPlayer.canSeekForward();
    }

    @Override
    @RequiresApi(api = 18)
    public int getAudioSessionId() {
        return mediaPlayer.getAudioSessionId();
    }

    @Override
    public int getBufferPercentage() {
        return mediaPlayer.getBufferPercentage();
    }

    @Override
    public int getCurrentPosition() {
        return mediaPlayer.getCurrentPosition();
    }

    @Override
    public int getDuration() {
        return mediaPlayer.getDuration();
    }

    @Override
    public boolean isPlaying() {
        return mediaPlayer.isPlaying();
    }

    @Override
    public void seekTo(int pos) {
        mediaPlayer.seekTo(pos);
    }
}
