/*
 * IjkVideoView subclass that exposes the underlying IMediaPlayer and keeps an optional
 * AbstractController informed: after each pause or start of the view, it calls the controller's
 * onPause or onStart.
 */
package com.cyvonex.playbacksdk.weidget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.cyvonex.playbacksdk.controller.AbstractController;
import com.cyvonex.playbacksdk.player.Role;

import ijkplayer.media.widget.IjkVideoView;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class VKVideoView extends IjkVideoView {



    public Role role;

    private AbstractController controller;

    public VKVideoView(Context context) {
        super(context);
        // Only this constructor calls setOnVKClass(true); the inflation constructor with
        // attributes does not.
        setOnVKClass(true);
    }

    public VKVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IMediaPlayer getMediaPlayer(){
        return mMediaPlayer;
    }

    public void setMediaController(AbstractController mediaController) {
        controller = mediaController;
        // Links both ways: the controller must be non-null and receives this view as its player.
        controller.setMediaPlayer(this);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    @Override
    public void pause() {
        super.pause();
        if (controller != null)
            controller.onPause();
    }

    @Override
    public void start() {
        super.start();
        if (controller != null) {
            controller.onStart();
        }

    }



}
