/*
 * Player view built on PBMultiVideoPlayer that inflates player_empty, ignores double taps and can
 * clip its drawing to a rounded rectangle set through setRadius. Swipe handling still runs in the
 * parent, but the position, volume and brightness flags it sets are cleared straight after.
 * setPostLoadingDelayOnce starts a 3-second window. Inside that window, isDelayLoadingStatus
 * returns true and schedules a recheck that sends the buffering state to the status listener only
 * if the player is still buffering.
 */
package com.cyvonex.aiplayback.webmedia.player;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Region;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import com.cyvonex.aiplayback.R;
import com.cyvonex.aiplayback.gsymedia.player.PBMultiVideoPlayer;

public class PBEmptyPlayer extends PBMultiVideoPlayer {

    public static final String TAG = "EmptyPlayer";
    private int mRadius;
    /**
     * mIgnoreSeekStatusOnce and mCheckStatusTime are always written together by
     * setPostLoadingDelayOnce; mIgnoreWifiDialog starts true and changes only through its setter.
     */
    private boolean mIgnoreSeekStatusOnce, mIgnoreWifiDialog = true;
    private long mCheckStatusTime;

    public PBEmptyPlayer(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    public PBEmptyPlayer(Context context) {
        super(context);
    }

    public PBEmptyPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void clickStartIcon() {
        super.clickStartIcon();
    }

    @Override
    public void touchDoubleUp() {}

    @Override
    public void dispatchDraw(Canvas canvas) {
        // The clip is applied before super.dispatchDraw so the children are drawn inside the
        // rounded rectangle.
        drawRadius(canvas);
        super.dispatchDraw(canvas);
    }

    private void drawRadius(Canvas canvas) {
        // A radius of zero or less leaves drawing unclipped.
        if (mRadius <= 0) return;
        Path path = new Path();
        RectF rectF = new RectF(0, 0, getMeasuredWidth(), getMeasuredHeight());
        path.addRoundRect(rectF, mRadius, mRadius, Path.Direction.CW);
        // API 26 and later reject clip ops other than INTERSECT and DIFFERENCE; older versions
        // pass INTERSECT, which keeps the parent's clip.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            canvas.clipPath(path);
        else
            canvas.clipPath(path, Region.Op.INTERSECT);
    }

    @Override
    public int getLayoutId() {
        return R.layout.player_empty;
    }

    public int getRadius() {
        return mRadius;
    }

    public boolean isDelayLoadingStatus() {
        // Example: stamped at time T and called at T+1200 ms, delayTime is 1200, so the check is
        // posted 1800 ms later, exactly 3 seconds after the stamp.
        long delayTime = System.currentTimeMillis() - mCheckStatusTime;
        // The flag is not cleared here, so every call within the 3 seconds defers again, and each
        // call posts its own check.
        if (mIgnoreSeekStatusOnce && delayTime < 3000) {
            postDelayed(() -> {
                // The state is read again when the check runs, so a player that left buffering in
                // the meantime reports nothing.
                if (getCurrentState() == CURRENT_STATE_PLAYING_BUFFERING_START && getStatusListenr() != null)
                    getStatusListenr().setState(CURRENT_STATE_PLAYING_BUFFERING_START);
            }, 3000 - delayTime);
            return true;
        }
        return false;
    }

    public void setBottomVisible(int v) {
        View viewById = findViewById(R.id.empty_layout_bottom);
        viewById.setVisibility(v);
    }

    public void setIgnoreWifiDialog(boolean ignoreWifiDialog) {
        this.mIgnoreWifiDialog = ignoreWifiDialog;
    }

    public void setPostLoadingDelayOnce(boolean once) {
        mIgnoreSeekStatusOnce = once;
        // Stamps the current time, which starts the 3-second window that isDelayLoadingStatus
        // measures.
        mCheckStatusTime = System.currentTimeMillis();
    }

    public void setRadius(int mRadius) {
        this.mRadius = mRadius;
    }

    @Override
    public void touchSurfaceMoveFullLogic(float absDeltaX, float absDeltaY) {
        super.touchSurfaceMoveFullLogic(absDeltaX, absDeltaY);
        // Cleared after the parent's move logic, so a swipe never changes position, volume or
        // brightness on this player.
        mChangePosition = false;
        mChangeVolume = false;
        mBrightness = false;
    }

}
