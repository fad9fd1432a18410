/*
 * Hosts one IClassControl at a time inside this layout, chosen by one of the TYPE_ constants.
 * setType tears down the current control and clears its child views before building the new one,
 * which receives this view as its container together with the callback. onDestroy ends the current
 * control and then releases the shared VideoPlayerUtils state, so the owner should call it when
 * the screen goes away.
 */
package com.cyvonex.zalrera.h5media.fragment;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.cyvonex.zalrera.gsyvideoplayer.utils.VideoPlayerUtils;
import com.cyvonex.zalrera.h5media.protocol.IClassCallback;
import com.cyvonex.zalrera.h5media.protocol.IClassControl;

import app.renmelix.ClassMediaPlayer;
import app.renmelix.DualPlayerView;
import app.renmelix.MediaPlayerController;
import app.renmelix.ReplayVideoControl;
import app.renmelix.VlogController;
import app.renmelix.VlogReviewControl;

public class H5MediaView extends RelativeLayout {


    /**
     * 高清双视频哦
     */
    public static final int TYPE_HD = 0;

    /**
     * 魔法说回放
     */
    public static final int TYPE_SY_REPLAY = 1;

    /**
     * 魔法说互动
     */
    public static final int TYPE_SY_IN_CLASS = 2;

    /**
     * 多视频
     */
    public static final int TYPE_MULTI_VIDEO = 3;

    /**
     * VLOG互动
     */
    public static final int TYPE_VLOG = 4;

    /**
     * VLOG回放
     */
    public static final int TYPE_VLOG_REVIEW = 5;

    /**
     * The active control. It stays null until setType succeeds once.
     */
    private IClassControl mVideoControl;

    /**
     * -1 means no type has been applied yet, so the first setType call with any type goes ahead.
     */
    private int mCurrentType = -1;

    public H5MediaView(Context context) {
        this(context, null);
    }

    public H5MediaView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public H5MediaView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Returns without changes when there is no callback or the context is not an Activity. The
     * Activity check is what makes the cast for TYPE_VLOG_REVIEW below valid.
     */
    public void setType(int type, IClassCallback callback, View btClose) {
        if (callback == null) {
            return;
        }
        if (!(getContext() instanceof Activity)) {
            return;
        }
        // Asking again for the current type keeps the existing control and its views.
        if (mCurrentType == type && mVideoControl != null) {
            return;
        }
        mCurrentType = type;
        // The old control is destroyed before its views are removed, and both happen before the
        // new control is built. For a type outside 0 to 5, no new control is created.
        if (mVideoControl != null) {
            mVideoControl.onDestroy();
            removeAllViews();
        }
        if (type == TYPE_HD) {
            mVideoControl = new DualPlayerView(getContext(), this, callback);
        } else if (type == TYPE_SY_REPLAY) {
            mVideoControl = new ReplayVideoControl(getContext(), this, callback, btClose);
        } else if (type == TYPE_SY_IN_CLASS) {
            mVideoControl = new ClassMediaPlayer(getContext(), this, callback, btClose);
        } else if (type == TYPE_MULTI_VIDEO) {
            mVideoControl = new MediaPlayerController(getContext(), this, callback);
        } else if (type == TYPE_VLOG) {
            mVideoControl = new VlogController(getContext(), this, callback);
        } else if (type == TYPE_VLOG_REVIEW) {
            mVideoControl = new VlogReviewControl((Activity) getContext(), this, callback);
        }
    }

    /**
     * Releases VideoPlayerUtils even when no control was ever created.
     */
    public void onDestroy() {
        if (mVideoControl != null) {
            mVideoControl.onDestroy();
        }
        VideoPlayerUtils.release();
    }

}
