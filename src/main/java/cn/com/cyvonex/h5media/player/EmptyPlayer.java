/*
 * A MultiVideoPlayer with its own layout that clips its drawing to a rounded rectangle and blocks
 * fullscreen swipe gestures for seek, volume and brightness. It also lets callers skip the wifi
 * prompt. It keeps a one-shot window: after setPostLoadingDelayOnce(true), isDelayLoadingStatus
 * returns true for 3000 ms from that call, and it schedules a re-report of state 3 to the status
 * listener for when the window ends.
 */
package cn.com.cyvonex.h5media.player;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Region;
import android.os.Build;
import android.util.AttributeSet;

import cn.com.cyvonex.media.R;
import cn.com.cyvonex.media.player.MultiVideoPlayer;

public class EmptyPlayer extends MultiVideoPlayer {
    public static final String TAG = "EmptyPlayer";
    /**
     * Corner radius in pixels; 0 or below turns clipping off. It is read on every dispatchDraw,
     * and setRadius does not redraw, so a new value shows at the next draw.
     */
    public int mRadius;

    /**
     * 该view是否展示wifi弹窗
     */
    public boolean mIgnoreWifiDialog;


    public EmptyPlayer(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    public EmptyPlayer(Context context) {
        super(context);
    }

    public EmptyPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getLayoutId() {
        return R.layout.player_empty;
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        // The clip is set before super draws the children, so they are clipped too.
        drawRadius(canvas);
        super.dispatchDraw(canvas);
    }

    private void drawRadius(Canvas canvas) {
        if (mRadius <= 0) {
            return;
        }
        Path path = new Path();
        //这里根据需求修改为全圆角或者上方圆角还是其他
        RectF rect = new RectF(0, 0, getMeasuredWidth(), getMeasuredHeight());
        // Using the same x and y radius gives circular corners on all four sides.
        path.addRoundRect(rect, mRadius, mRadius, Path.Direction.CW);
        // From API 26 the two-argument clipPath only accepts intersect or difference ops, so
        // older versions pass INTERSECT, which keeps the parent's clip.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            canvas.clipPath(path);
        } else {
            canvas.clipPath(path, Region.Op.INTERSECT);
        }
    }

    public int getRadius() {
        return mRadius;
    }

    public void setRadius(int mRadius) {
        this.mRadius = mRadius;
    }

    @Override
    public boolean ignoreWifiDialog() {
        return mIgnoreWifiDialog;
    }

    public void setIgnoreWifiDialog(boolean ignoreWifiDialog) {
        mIgnoreWifiDialog = ignoreWifiDialog;
    }

    /**
     * Empty override, so a double tap does nothing.
     */
    @Override
    public void touchDoubleUp() {
    }

    /**
     * visible takes View.VISIBLE, INVISIBLE or GONE.
     */
    public void setBottomVisible(int visible) {
        findViewById(R.id.empty_layout_bottom).setVisibility(visible);
    }

    @Override
    public void touchSurfaceMoveFullLogic(float absDeltaX, float absDeltaY) {
        // The parent picks a gesture first, and then all three flags are cleared, which overrides
        // whichever one it picked.
        super.touchSurfaceMoveFullLogic(absDeltaX, absDeltaY);
        //不给触摸快进，如果需要，屏蔽下方代码即可
        mChangePosition = false;

        //不给触摸音量，如果需要，屏蔽下方代码即可
        mChangeVolume = false;

        //不给触摸亮度，如果需要，屏蔽下方代码即可
        mBrightness = false;
    }

    @Override
    public void clickStartIcon() {
        super.clickStartIcon();
    }

    /**
     * Written only by setPostLoadingDelayOnce here. The window it opens is bounded by
     * mCheckStatusTime, not by clearing the flag.
     */
    public boolean mIgnoreSeekStatusOnce;
    public long mCheckStatusTime;

    public void setPostLoadingDelayOnce(boolean ignoreSeekStatusOnce) {
        mIgnoreSeekStatusOnce = ignoreSeekStatusOnce;

        // The window's start is recorded even when the flag is false.
        mCheckStatusTime = System.currentTimeMillis();
    }

    public boolean isDelayLoadingStatus() {
        // Example: called 1200 ms after setPostLoadingDelayOnce(true), time is 1200, so it returns
        // true and posts the check 1800 ms later. At 3000 ms or more it returns false.
        long time = System.currentTimeMillis() - mCheckStatusTime;

        long lastTime = 3000;
        if (mIgnoreSeekStatusOnce && time < lastTime) {
            // re-report state 3 to the listener once the remaining delay has passed
            postDelayed(()->{
                // Both conditions are checked when the runnable runs, so nothing is sent if the
                // state changed or the listener is gone. Every call inside the window posts its
                // own runnable.
                if (getCurrentState() == 3 &&getStatusListenr()!=null) {
                    getStatusListenr().setState(3);
                }
            },lastTime-time);

            return true;
        }

        return false;
    }
}
