/*
 * A MultiVideoPlayer with its own layout that clips its drawing to a rounded rectangle when a
 * positive radius is set. It turns off the brightness, seek and volume drag gestures and never
 * asks before playing on non-Wi-Fi networks. setPostLoadingDelayOnce starts a 3-second window, and
 * during it isDelayLoadingStatus tells callers to hold back a buffering state. It schedules a
 * recheck so the state is reported to the status listener only if buffering is still under way
 * when the window ends.
 */
package com.cyvonex.zalrera.h5media.player;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Region;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import cn.com.cyvonex.zalrera.media.R;

import com.cyvonex.zalrera.media.player.MultiVideoPlayer;

/**
 * 空Video，为了加圆角
 */
public class EmptyPlayer extends MultiVideoPlayer {

    public static final String TAG = "EmptyPlayer";

    private long mCheckStatusTime;
    private boolean mIgnoreSeekStatusOnce;
    private boolean mIgnoreWifiDialog;


    private int mRadius;

    public EmptyPlayer(Context context) {
        super(context);
    }

    public EmptyPlayer(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    public EmptyPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    /**
     * A radius of zero or less skips clipping. API 26 and up take only the plain clipPath; the
     * older path passes INTERSECT, which keeps the parent's clip.
     */
    private void drawRadius(Canvas canvas) {
        if (mRadius <= 0) {
            return;
        }
        Path path = new Path();
        path.addRoundRect(new RectF(0, 0, getMeasuredWidth(), getMeasuredHeight()), mRadius, mRadius, Path.Direction.CW);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            canvas.clipPath(path);
        } else {
            canvas.clipPath(path, Region.Op.INTERSECT);
        }
    }


    public void setBottomVisible(int visible) {
        View view = findViewById(R.id.empty_layout_bottom);
        view.setVisibility(visible);
    }

    /**
     * Returns true within 3000 ms of setPostLoadingDelayOnce while the flag is set, and false
     * otherwise. For example, if the flag was set at t=0 and this is called at t=1200, a check is
     * posted 1800 ms later, at t=3000. It forwards the state only if the player is still in
     * buffering start then. The flag is not cleared here, so any call after the window simply
     * returns false.
     */
    public boolean isDelayLoadingStatus() {
        long nowTime = System.currentTimeMillis();
        long delay = nowTime - mCheckStatusTime;
        if (mIgnoreSeekStatusOnce && delay < 3000) {
            postDelayed(() -> {
                if (getCurrentState() == CURRENT_STATE_PLAYING_BUFFERING_START) {
                    if (getStatusListenr() != null) {
                        getStatusListenr().setState(CURRENT_STATE_PLAYING_BUFFERING_START);
                    }
                }
            }, 3000 - delay);
            return true;
        }
        return false;
    }


    @Override
    public void dispatchDraw(Canvas canvas) {
        // The clip is applied before the children draw, so every child is cut to the rounded
        // shape.
        drawRadius(canvas);
        super.dispatchDraw(canvas);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dk_media_player_empty;
    }

    public int getRadius() {
        return mRadius;
    }


    public void setPostLoadingDelayOnce(boolean notQuicken) {
        mIgnoreSeekStatusOnce = notQuicken;
        mCheckStatusTime = System.currentTimeMillis();
    }

    @Override
    public boolean ignoreWifiDialog() {
        return true;
    }

    public void setIgnoreWifiDialog(boolean mIgnoreWifiDialog) {
        this.mIgnoreWifiDialog = mIgnoreWifiDialog;
    }

    /**
     * Takes effect on the next draw. Nothing here requests a redraw.
     */
    public void setRadius(int radius) {
        mRadius = radius;
    }

    /**
     * The parent decides which drag gesture started, and clearing all three flags afterwards means
     * none of them adjusts brightness, position or volume.
     */
    @Override
    public void touchSurfaceMoveFullLogic(float absDeltaX, float absDeltaY) {
        super.touchSurfaceMoveFullLogic(absDeltaX, absDeltaY);
        mBrightness = false;
        mChangePosition = false;
        mChangeVolume = false;
    }

}
